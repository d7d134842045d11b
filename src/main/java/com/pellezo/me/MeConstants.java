/*
 * Public final class that declares no members, so it holds no constants or behavior.
 */
package com.pellezo.me;

public final class MeConstants {
}
