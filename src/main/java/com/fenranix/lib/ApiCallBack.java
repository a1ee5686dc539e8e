/*
 * A Runnable carrying a mutable string map, info; getInfo returns that same map, not a copy.
 */
package com.fenranix.lib;

import java.util.HashMap;
import java.util.Map;

public abstract class ApiCallBack implements Runnable {

  public Map<String, String> info = new HashMap<>();

  public Map<String, String> getInfo() {
    return info;
  }
}
