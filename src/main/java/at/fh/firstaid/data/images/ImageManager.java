/*
 * Downloads images from the server into a local directory. One authenticated GET fetches a JSON
 * listing of image names. Each name is checked by resolveImageFile and kept only if its canonical
 * path lies inside PATH. Only names with no file on disk are fetched and written there. The HTTP
 * client and auth context are created per call and shared by all requests in it, and the client is
 * shut down in the finally block; every error is printed and swallowed, so files written before a
 * failure stay in place.
 */
package at.fh.firstaid.data.images;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageManager {
	private final String TAG = "ImageManager";
	
	/**
	 * Absolute directory that holds the images; resolveImageFile canonicalizes it and accepts only
	 * targets strictly below it.
	 */
	private final String PATH = "/data/data/at.fh.firstaid/images/";

	public ImageManager() {
	}	
	
	public void getJSONObject(ContentResolver cr) {
		String username = "<username>";
		// the system property "mobsan.host" points the client at another server
		String host = System.getProperty("mobsan.host", "203.0.113.10");
		String password = "<password>";

		// Both endpoints hang off this base: the listing at "getImageNames" and each image at
		// "getImage/<encoded name>".
		String urlBasePath = "http://" + host + ":8080/mobsan-web/";
		
		String urlApiCall_GetImageNames = urlBasePath + "getImageNames";
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(urlApiCall_GetImageNames);

		try {
			// Credentials are scoped to this host and port 8080, matching targetHost, so every
			// request in this method can use them.
			AuthScope as = new AuthScope(host, 8080);
			UsernamePasswordCredentials upc = new UsernamePasswordCredentials(
					username, password);
			((AbstractHttpClient) httpClient).getCredentialsProvider()
					.setCredentials(as, upc);
			// preemptive HTTP basic authentication
			BasicHttpContext localContext = new BasicHttpContext();
			BasicScheme basicAuth = new BasicScheme();
			// The scheme is stored under "preemptive-auth" in one context that the listing request
			// and every image request below share.
			localContext.setAttribute("preemptive-auth", basicAuth);
			HttpHost targetHost = new HttpHost(host, 8080, "http");

			httpGet.setHeader("Content-Type", "text/html");
			HttpResponse response = httpClient.execute(targetHost, httpGet,
					localContext);

			HttpEntity entity = response.getEntity();
			Log.v(TAG, String.valueOf(entity));

			if (entity != null) {
				InputStream instream = entity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(instream));
				StringBuilder sb = new StringBuilder();
				String line = null;
				// readLine drops line terminators, so "\n" is re-appended; the JSON parser ignores
				// this whitespace.
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				String result = sb.toString();
				Log.i(TAG, result);
				instream.close();

				JSONObject json = new JSONObject(result);
				// Expects a top-level object whose array "redCrossImageListing" holds objects with
				// a "name"; a missing key throws JSONException and ends the whole sync.
				JSONArray dataArray = json.getJSONArray("redCrossImageListing");
				
				for (int i = 0; i < dataArray.length(); i++) {
					// An IOException from canonicalizing a name is not caught per image and aborts
					// the remaining loop.
					File imageFile = resolveImageFile(dataArray.getJSONObject(i).getString("name"));
					if (imageFile == null) {
						Log.w(TAG, "Image name " + dataArray.getJSONObject(i).getString("name") + " does not resolve inside " + PATH + ", skipping it!");
						continue;
					}
					// only download images that are not stored locally yet
					if(!imageFile.exists()){
						// Passing "/" as allowed keeps path separators, so "sub/a b.png" becomes
						// "getImage/sub/a%20b.png".
						String urlApiCall_GetImage = urlBasePath + "getImage/" + Uri.encode(dataArray.getJSONObject(i).getString("name"), "/");
						HttpGet httpGetImage = new HttpGet(urlApiCall_GetImage);
						HttpResponse responseImage = httpClient.execute(targetHost, httpGetImage, localContext);
						// an error answer is not stored, so a later sync asks for the image again
						if (responseImage.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
							Log.w(TAG, "Image " + dataArray.getJSONObject(i).getString("name") + " not sent: " + responseImage.getStatusLine());
							// Aborting releases the connection without reading the error body, so
							// the next image request can use it.
							httpGetImage.abort();
							continue;
						}
						
						HttpEntity entityImage = responseImage.getEntity();
						InputStream is = entityImage.getContent();
						
						// The buffer grows beyond its initial capacity of 50 as bytes arrive; the
						// whole image is held in memory before anything is written.
						ByteArrayBuffer baf = new ByteArrayBuffer(50);
						int current = 0;
						BufferedInputStream bis = new BufferedInputStream(is);
						while ((current = bis.read()) != -1) {
							baf.append((byte) current);
						}
						
						new File(PATH).mkdirs();
						// The file is opened only after the body is fully read, so a read error
						// leaves no file behind and the image is fetched again on the next sync.
						FileOutputStream fos = new FileOutputStream(imageFile);
						fos.write(baf.toByteArray());
						fos.close();
						
						// getContentLength returns -1 when the server sends no length.
						Log.v(TAG, "Image name: " + dataArray.getJSONObject(i).getString("name") + "|" + entityImage.getContentLength());
					}
					else{
						Log.v(TAG, "Image " + dataArray.getJSONObject(i).getString("name") + " exists, not downloading it again!");
					}
				}				
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on success and on every caught exception, releasing the listing request and
			// closing all connections of this client.
			httpGet.abort();
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Canonicalizes base and target, resolving ".." and symbolic links, and returns null unless
	 * the target is strictly below base. Example: "a.png" gives ".../images/a.png" and is
	 * returned; "../x.png" gives "/data/data/at.fh.firstaid/x.png" and yields null; "." resolves
	 * to base itself, which lacks the trailing separator, and also yields null.
	 */
	private File resolveImageFile(String name) throws IOException {
		File base = new File(PATH).getCanonicalFile();
		File target = new File(base, name).getCanonicalFile();
		// The appended separator rejects sibling directories: "../images2/a.png" resolves to
		// ".../images2/a.png", which starts with ".../images" but not ".../images/".
		if (!target.getPath().startsWith(base.getPath() + File.separator)) {
			return null;
		}
		return target;
	}
}
