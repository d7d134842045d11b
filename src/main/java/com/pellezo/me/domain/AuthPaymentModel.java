/*
 * Public class with no fields or methods, so its instances carry no data.
 */
package com.pellezo.me.domain;

public class AuthPaymentModel {
}
