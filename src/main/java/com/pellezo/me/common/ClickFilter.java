package com.pellezo.me.common;

public class ClickFilter
{
  public static final long INTERVAL = 500L;
  /**
   * Shared by every caller, so one accepted click blocks clicks anywhere for 500 ms.
   */
  private static long lastClickTime = 0L;

  // Returns true when called again within 500 ms of the last accepted click.
  public static boolean filter()
  {
    long now = System.currentTimeMillis();
    boolean filtered;
    if (now - lastClickTime < 500L)
    {
      filtered = true;
    }
    else
    {
      lastClickTime = now;
      filtered = false;
    }
    return filtered;
  }
}
