// Stand-in for xUtils's ResponseInfo.
package com.lidroid.xutils.http;

/** The outcome of a successful request. **/
public class ResponseInfo<T> {

	public T result;
}
