// Stand-in for the Tapjoy SDK's error object (10.x API): only named in TJEventCallback.sendEventFail,
// which this stand-in never calls.
package com.tapjoy;

public class TJError {
}
