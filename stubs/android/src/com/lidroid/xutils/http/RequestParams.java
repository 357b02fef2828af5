// Stand-in for xUtils's RequestParams.
package com.lidroid.xutils.http;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Body parameters of a POST, in the order added. The body is form-urlencoded, or multipart/form-data
 * once a file was added.
 */
public class RequestParams {

	private final String charset;
	private final List<String> names = new ArrayList<String>();
	private final List<Object> values = new ArrayList<Object>();
	private final String boundary = "----" + UUID.randomUUID();
	private boolean multipart;

	public RequestParams(String charset) {
		this.charset = charset;
	}

	public void addBodyParameter(String name, String value) {
		names.add(name);
		values.add(value);
	}

	public void addBodyParameter(String name, File file) {
		names.add(name);
		values.add(file);
		multipart = true;
	}

	/** The Content-Type of the body that writeTo writes. **/
	public String getContentType() {
		if (multipart)
			return "multipart/form-data; boundary=" + boundary;
		return "application/x-www-form-urlencoded; charset=" + charset;
	}

	public void writeTo(OutputStream out) throws IOException {
		if (!multipart) {
			StringBuilder form = new StringBuilder();
			for (int i = 0; i < names.size(); i++) {
				if (i > 0)
					form.append('&');
				form.append(URLEncoder.encode(names.get(i), charset)).append('=')
						.append(URLEncoder.encode((String) values.get(i), charset));
			}
			out.write(form.toString().getBytes(charset));
			return;
		}
		for (int i = 0; i < names.size(); i++) {
			Object value = values.get(i);
			String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + names.get(i) + "\"";
			if (value instanceof File)
				head += "; filename=\"" + ((File) value).getName() + "\"\r\nContent-Type: application/octet-stream";
			out.write((head + "\r\n\r\n").getBytes(charset));
			if (value instanceof File)
				Files.copy(((File) value).toPath(), out);
			else
				out.write(((String) value).getBytes(charset));
			out.write("\r\n".getBytes(charset));
		}
		out.write(("--" + boundary + "--\r\n").getBytes(charset));
	}
}
