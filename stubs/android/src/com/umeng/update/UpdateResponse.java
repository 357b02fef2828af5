// Stand-in for Umeng's UpdateResponse: opaque update information.
package com.umeng.update;

public class UpdateResponse {
}
