/*
 * Joins the body of an incoming SMS from all of its parts and passes the first standalone
 * six-digit number to the registered listener; nothing happens when no listener is set or the
 * intent has no PDUs.
 */
package com.brivevel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 收到短信时取出其中的6位验证码交给监听者
 */
public class SMSBroadcastReceiver extends BroadcastReceiver {
	private MessageListener mMessageListener;

	@Override
	public void onReceive(Context context, Intent intent) {
		Object[] pdus = (Object[]) intent.getSerializableExtra("pdus");
		if (pdus == null || mMessageListener == null) {
			return;
		}
		StringBuilder body = new StringBuilder();
		// A long message arrives as several PDUs, so the parts are joined before the search, which
		// keeps a code split across two parts whole.
		for (Object pdu : pdus) {
			body.append(SmsMessage.createFromPdu((byte[]) pdu, intent.getStringExtra("format")).getMessageBody());
		}
		// The lookarounds reject six digits that belong to a longer number: 123456 in a text
		// matches, while 1234567 gives no match.
		Matcher matcher = Pattern.compile("(?<!\\d)\\d{6}(?!\\d)").matcher(body);
		if (matcher.find()) {
			mMessageListener.onReceived(matcher.group());
		}
	}

	public interface MessageListener {
		public void onReceived(String message);
	}

	public void setOnReceivedMessageListener(MessageListener messageListener) {
		this.mMessageListener = messageListener;
	}
}
