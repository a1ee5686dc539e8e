// Stand-in for the Tapjoy SDK's event action request (10.x API): only named in
// TJEventCallback.didRequestAction, which this stand-in never calls.
package com.tapjoy;

public class TJEventRequest {
}
