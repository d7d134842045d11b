/*
 * Stand-in for RongCloud IMKit's UIConversation (an item of the conversation list screen). The
 * stand-in has no conversation list, so the app only names the type in its listener.
 */
package io.rong.imkit.model;

public class UIConversation {
}
