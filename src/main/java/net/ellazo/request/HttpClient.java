/*
 * Implements RequestExecutor by sending an HttpRequest over HttpURLConnection and wrapping the
 * answer in an HttpResponse. When the class loads, it replaces the process-wide default HTTPS
 * socket factory with one that restricts every SSL socket it creates to TLSv1.1 and TLSv1.2.
 * execute passes a 3-second timeout to executeWithRedirects. That method opens the connection
 * through openConnection2, which sets the headers, method and timeouts and writes the form body
 * for POST before connecting. It then follows at most one 301 or 302 and hands back a readable
 * stream only for status 200.
 */
package net.ellazo.request;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.ui.sizing.Logger;
import app.ui.sizing.TimeUtil;

import net.rentarex.io.StreamUtils;

import text.codec.cipher.strings.decode.StringDecoder;
import text.codec.cipher.strings.decode.StringDecoder2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class HttpClient implements RequestExecutor {
	/**
	 * This value is used for both the connect timeout and the read timeout.
	 */
	public static final int DEFAULT_TIMEOUT = 3 * TimeUtil.MILLIS_PER_SECOND;

	// Installs a default HTTPS socket factory that sets the enabled protocols on every created socket
	static {
		// The static block runs once, when the class is first loaded, and changes the factory for
		// every HttpsURLConnection in the process, including connections that do not go through
		// this client.
		try {
			HttpsURLConnection.setDefaultSSLSocketFactory(new SSLSocketFactory() {

				public SSLSocketFactory delegate;

				{
					// The protocol name is decoded at run time. Calling init with null managers
					// picks the platform's default key managers, trust managers and random source.
					final SSLContext sslContext = SSLContext.getInstance(StringDecoder.decode(new byte[]{}, 213));
					sslContext.init(null, null, null);
					delegate = sslContext.getSocketFactory();
				}

				@Override
				public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
					Socket ss = delegate.createSocket(host, port);
					// Each createSocket overload delegates first and then passes the result
					// through enableTlsProtocols, so every socket this factory hands out goes
					// through the protocol restriction.
					return enableTlsProtocols(ss);
				}

				@Override
				public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
					Socket ss = delegate.createSocket(host, port, localHost, localPort);
					return enableTlsProtocols(ss);
				}

				@Override
				public Socket createSocket(InetAddress host, int port) throws IOException {
					Socket ss = delegate.createSocket(host, port);
					return enableTlsProtocols(ss);
				}

				@Override
				public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
					Socket ss = delegate.createSocket(address, port, localAddress, localPort);
					return enableTlsProtocols(ss);
				}

				@Override
				public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
					// This overload layers SSL over an existing socket s, and autoClose decides
					// whether closing the layered socket also closes s.
					Socket ss = delegate.createSocket(s, host, port, autoClose);
					return enableTlsProtocols(ss);
				}

				@Override
				public String[] getDefaultCipherSuites() {
					// The cipher suites are passed through unchanged; only the protocols are
					// restricted.
					return delegate.getDefaultCipherSuites();
				}

				@Override
				public String[] getSupportedCipherSuites() {
					return delegate.getSupportedCipherSuites();
				}

				public final Socket enableTlsProtocols(Socket sock) {
					// A socket that is not an SSLSocket is returned untouched.
					if (sock != null && sock instanceof SSLSocket) {
						((SSLSocket) sock).setEnabledProtocols(new String[]{"TLSv1.1", "TLSv1.2"});
					}
					return sock;
				}
			});
		} catch (KeyManagementException e) {
			// If the context cannot be built or initialised, the previous default factory stays in
			// place and the class still loads.
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	// Writes the request parameters as a form-encoded body; write errors are ignored
	public final void writeParams(HttpURLConnection urlConnection, HttpRequest httpRequest) {
		OutputStreamWriter writer = null;
		try {
			// Output is enabled before getOutputStream is called, and it is enabled even when
			// there are no parameters to write.
			urlConnection.setDoOutput(true);
			List<StringPair> params = httpRequest.getQueryParams();
			if (params != null && params.size() > 0) {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < params.size(); i++) {
					StringPair pair = params.get(i);
					// A pair is skipped entirely if it is null or if its name or its value is
					// empty.
					if (pair != null && !TextUtils.isEmpty(pair.getFirst()) && !TextUtils.isEmpty(pair.getSecond())) {
						// Each kept pair is appended as the encoded name, a separator, the encoded
						// value and a trailing delimiter, all decoded at run time, including the
						// charset names.
						sb.append(URLEncoder.encode(pair.getFirst(), StringDecoder.decode(new byte[]{}, 245)));
						sb.append(StringDecoder.decode(new byte[]{}, 113));
						sb.append(URLEncoder.encode(pair.getSecond(), StringDecoder.decode(new byte[]{}, 155)));
						sb.append(StringDecoder.decode(new byte[]{}, 222));
					}
				}
				if (sb.length() > 0) {
					// This removes one trailing character, the delimiter left by the last kept
					// pair; if every pair was skipped, an empty body is written.
					sb.deleteCharAt(sb.length() - 1);
				}

				// The writer uses the platform default charset, which makes no difference here
				// because URLEncoder output is plain ASCII.
				writer = new OutputStreamWriter(urlConnection.getOutputStream());
				writer.write(sb.toString());
				writer.flush();
			}
		} catch (Exception e) {

		} finally {
			StreamUtils.closeQuietly(writer);
		}
	}

	@Override
	public HttpResponse execute(HttpRequest hr) {
		return executeWithRedirects(hr, DEFAULT_TIMEOUT);
	}

	/**
	 * Only GET is treated specially: every other method gets the same non-GET method name, but
	 * only POST writes a body. The body has to be written before connect so that it is sent with
	 * the request.
	 */
	public final HttpURLConnection openConnection2(String urlString, HttpRequest hr, int timeout) throws Exception {
		URL url = new URL(urlString);
		HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
		List<StringPair> headers = hr.getHeaders();
		if (headers != null) {
			for (StringPair pair : headers) {
				// setRequestProperty replaces any earlier value, so when a header name repeats,
				// only its last value is sent.
				urlConnection.setRequestProperty(pair.getFirst(), pair.getSecond());
			}
		}
		urlConnection.setRequestMethod(hr.getMethod() == HttpRequest.Method.GET ? StringDecoder2.decode(new byte[]{}, 54) : StringDecoder.decode(new byte[]{}, 135));
		urlConnection.setConnectTimeout(timeout);
		urlConnection.setReadTimeout(timeout);
		if (hr.getMethod() == HttpRequest.Method.POST) {
			writeParams(urlConnection, hr);
		}
		// A network failure here throws to the caller, where executeWithRedirects catches it.
		urlConnection.connect();
		return urlConnection;
	}

	// Follows a single 301/302 redirect, then returns the response (gzip-decoded when needed), or null on error
	public HttpResponse executeWithRedirects(HttpRequest hr, int timeout) {
		HttpURLConnection urlConnection = null;
		try {
			String url = hr.getFullUrl();
			urlConnection = openConnection2(url, hr, timeout);
			int responseCode = urlConnection.getResponseCode();
			String responseMsg = urlConnection.getResponseMessage();
			// HttpURLConnection follows same-protocol redirects by default, so a 301 or 302 mostly
			// arrives here when it crosses between http and https. Only one redirect is followed;
			// a second one comes back as its 3xx code with no stream.
			if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_MOVED_PERM) {
				// If the header is missing, location is null, opening it throws, and the call
				// returns null from the catch block.
				String location = urlConnection.getHeaderField(StringDecoder.decode(new byte[]{}, 61));
				urlConnection.disconnect();
				Logger.info(StringDecoder.decode(new byte[]{}, 66), StringDecoder2.decode(new byte[]{}, 131) + responseCode + StringDecoder2.decode(new byte[]{}, 114) + responseMsg + StringDecoder2.decode(new byte[]{}, 64) + location + StringDecoder2.decode(new byte[]{}, 158));
				// The redirected request reuses the headers and method of hr, and for POST it
				// writes the body again.
				urlConnection = openConnection2(location, hr, timeout);
				responseCode = urlConnection.getResponseCode();
				responseMsg = urlConnection.getResponseMessage();
			}
			final String tag = TextUtils.isEmpty(responseMsg) ? StringDecoder.decode(new byte[]{}, 184) : StringDecoder.decode(new byte[]{}, 42);
			Logger.info(tag, TextUtils.isEmpty(responseMsg) ? StringDecoder.decode(new byte[]{}, 192) + responseCode : StringDecoder2.decode(new byte[]{}, 241) + responseCode + StringDecoder2.decode(new byte[]{}, 46) + responseMsg);
			// Only status 200 gets a stream, and the connection is left open for the caller to
			// read from and close. Any other code, including other 2xx codes such as 204, is
			// disconnected and returned with length 0 and a null stream.
			if (responseCode == HttpURLConnection.HTTP_OK) {
				InputStream responseStream = urlConnection.getInputStream();
				if (!TextUtils.isEmpty(urlConnection.getContentEncoding())) {
					String contentEncoding = urlConnection.getContentEncoding().toLowerCase(Locale.getDefault());
					// The lower-cased Content-Encoding header is searched for a decoded marker,
					// and on a match the stream is wrapped in GZIPInputStream so the caller reads
					// inflated bytes.
					if (!TextUtils.isEmpty(contentEncoding) && contentEncoding.indexOf(StringDecoder2.decode(new byte[]{}, 139)) >= 0) {
						responseStream = new GZIPInputStream(urlConnection.getInputStream());
					}
				}
				// getContentLength is the length on the wire, which for a compressed answer is the
				// compressed size and is -1 when the length is unknown.
				return new HttpResponse(responseCode, responseMsg, urlConnection.getContentLength(), responseStream);
			}
			urlConnection.disconnect();
			return new HttpResponse(responseCode, responseMsg, 0L, null);
		} catch (Exception e) {
			// Any failure, from opening the connection, from the redirect or from reading the
			// status, is logged and ends in a null return, so callers must check the result for
			// null.
			Logger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 71), StringDecoder.decode(new byte[]{}, 62), e);
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return null;
	}
}
