/*
 * Imports first aid articles from a JSON listing into the app's content provider.
 * getLocalJSONObject reads the listing from a supplied stream. getJSONObject fetches it from the
 * server's "getData" endpoint with preemptive basic auth. Both then run the same per-article logic
 * on "redCrossArticleListing": keep types 10 to 15, look each article up by content_id, insert it
 * unless exactly one row matches, and update a match only when the remote version is higher. A
 * change to the field mapping or filter must be made in both methods. Rows written before an error
 * stay stored.
 */
package at.fh.firstaid.data.json;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import at.fh.firstaid.data.RedCrossDataProvider;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataServiceJson {
	private final String TAG = "DataServiceJson";

	public DataServiceJson() {
	}
	
	/**
	 * Reads the whole stream into a string and closes it after reading, then applies the shared
	 * article sync; only JSONException and IOException are caught here, so other runtime
	 * exceptions reach the caller.
	 */
	public void getLocalJSONObject(ContentResolver cr, InputStream data){
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(data));
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			String result = sb.toString();
			Log.i(TAG, result);
			data.close();
			
			JSONObject json = new JSONObject(result);
			// Each entry must carry type, title, content_id, version, rk_type, rk_subtype and
			// content; a missing key throws JSONException and stops processing of later entries.
			JSONArray dataArray = json.getJSONArray("redCrossArticleListing");
			
			// Column indexes are looked up again for each matched row.
			int cVersion, cContentId;
			
			for (int i = 0; i < dataArray.length(); i++) {
				// only the first aid related types 10 to 15 are stored
				String type = dataArray.getJSONObject(i).getString("type");
				// Integer.valueOf throws NumberFormatException on a non-numeric type; it escapes
				// this method but is caught by the catch-all in getJSONObject. Example: "12" is
				// kept, "9" or "16" is skipped.
				if(Integer.valueOf(type) == 15 || Integer.valueOf(type) == 10 || Integer.valueOf(type) == 11
						|| Integer.valueOf(type) == 12 || Integer.valueOf(type) == 14
						|| Integer.valueOf(type) == 13){
					Log.v(TAG, "Found FirstAidType");
					Log.v(TAG, "Check if Entity " + dataArray.getJSONObject(i).getString("title") + " already exists ...");
					// check if article is already in the database
					Uri contentIdSearch = Uri.withAppendedPath(RedCrossDataProvider.CONTENT_URI, "content_id");
					// The selection is null, so the content_id reaches the provider's "content_id"
					// path only as the selection argument.
					String[] whereArgs = {dataArray.getJSONObject(i).getString("content_id")};
					
					Cursor cursor = cr.query(contentIdSearch, null, null, whereArgs, null);
					
					// A null cursor, no match or more than one match all lead to the insert
					// branch, so an id already stored twice gets another row.
					if(cursor != null && cursor.getCount() == 1){
						Log.v(TAG, "Entity exists, updateing entity if version is greater then local version");
						cursor.moveToFirst();
						cVersion = cursor.getColumnIndexOrThrow("version");
						cContentId = cursor.getColumnIndexOrThrow("content_id");
													
						Log.v(TAG, "Local Data: " + cursor.getString(cContentId) + "|" + cursor.getString(cVersion));
						Log.v(TAG, "Remote Data: " + dataArray.getJSONObject(i).getString("content_id") + "|" + dataArray.getJSONObject(i).getString("version"));
						
						// The local version is stored as text and parsed here; getInt also accepts
						// a numeric string. Example: local "3", remote 4 updates; remote 3 or 2
						// changes nothing, so versions never go down.
						if(Integer.valueOf(cursor.getString(cVersion)) < dataArray.getJSONObject(i).getInt("version")){
							Log.v(TAG, "Local Data older ... trying updateing data ...");
							// update the local article with the remote data
							Uri contentUpdateUri = Uri.withAppendedPath(RedCrossDataProvider.CONTENT_URI, "update");
							ContentValues values = new ContentValues();
							// Title and rk_type go into the suggest_text_1 and suggest_text_2
							// columns; content_id is left out because it is the key of the update.
							values.put("suggest_text_1", dataArray.getJSONObject(i).getString("title"));
							values.put("type", dataArray.getJSONObject(i).getString("type"));
							values.put("suggest_text_2", dataArray.getJSONObject(i).getString("rk_type"));
							values.put("rk_subtype", dataArray.getJSONObject(i).getString("rk_subtype"));
							values.put("content", dataArray.getJSONObject(i).getString("content"));
							values.put("version", dataArray.getJSONObject(i).getString("version"));
							
							// Matches the row by the content_id read back from the cursor.
							cr.update(contentUpdateUri, values, "CONTENT_ID=?", new String[]{cursor.getString(cContentId)});
						}
					}
					else{
						Log.v(TAG, "Entity does not exist, inserting ...");
						Uri contentInsertUri = Uri.withAppendedPath(RedCrossDataProvider.CONTENT_URI, "insert");
						
						ContentValues values = new ContentValues();
						values.put("suggest_text_1", dataArray.getJSONObject(i).getString("title"));
						values.put("type", dataArray.getJSONObject(i).getString("type"));
						values.put("suggest_text_2", dataArray.getJSONObject(i).getString("rk_type"));
						values.put("rk_subtype", dataArray.getJSONObject(i).getString("rk_subtype"));
						values.put("content", dataArray.getJSONObject(i).getString("content"));
						values.put("content_id", dataArray.getJSONObject(i).getString("content_id"));
						values.put("version", dataArray.getJSONObject(i).getString("version"));
						
						// If the provider returns null, toString throws NullPointerException,
						// which escapes this method to the caller.
						Uri newArticle = cr.insert(contentInsertUri, values);
						Log.v(TAG, "Uri to new Article: "+newArticle.toString());
					}	
					// The cursor is closed in both branches, but only when the iteration reaches
					// this point without an exception.
					if(cursor != null){
						cursor.close();
					}
				}			
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (IOException e) {			
			e.printStackTrace();
		}
	}
	
	/**
	 * Performs the same authenticated request setup as the image download, then parses the
	 * response and applies the same per-article logic as getLocalJSONObject.
	 */
	public void getJSONObject(ContentResolver cr) {
		String username = "<username>";
		String password = "<password>";
		// the system property "mobsan.host" points the client at another server
		String host = System.getProperty("mobsan.host", "203.0.113.10");

		String urlBasePath = "http://" + host + ":8080/mobsan-web/";
		String urlApiCall_GetData = urlBasePath + "getData";
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(urlApiCall_GetData);

		try {
			// Credentials apply only to this host on port 8080, the same target as the request
			// below.
			AuthScope as = new AuthScope(host, 8080);
			UsernamePasswordCredentials upc = new UsernamePasswordCredentials(
					username, password);
			((AbstractHttpClient) httpClient).getCredentialsProvider()
					.setCredentials(as, upc);
			// preemptive HTTP basic authentication
			BasicHttpContext localContext = new BasicHttpContext();
			BasicScheme basicAuth = new BasicScheme();
			// The scheme is stored under "preemptive-auth" in the context passed with the request.
			localContext.setAttribute("preemptive-auth", basicAuth);
			HttpHost targetHost = new HttpHost(host, 8080, "http");

			httpGet.setHeader("Content-Type", "text/html");
			HttpResponse response = httpClient.execute(targetHost, httpGet,
					localContext);

			HttpEntity entity = response.getEntity();
			Log.v(TAG, String.valueOf(entity));

			// A response without an entity leaves the database untouched.
			if (entity != null) {
				InputStream instream = entity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(instream));
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				String result = sb.toString();
				Log.i(TAG, result);
				instream.close();

				JSONObject json = new JSONObject(result);
				// Same listing format and required keys as in getLocalJSONObject.
				JSONArray dataArray = json.getJSONArray("redCrossArticleListing");
				
				int cVersion, cContentId;
				
				for (int i = 0; i < dataArray.length(); i++) {
					// only the first aid related types 10 to 15 are stored
					String type = dataArray.getJSONObject(i).getString("type");
					// Same 10 to 15 filter; a NumberFormatException here is caught by the
					// catch-all below and ends the sync.
					if(Integer.valueOf(type) == 15 || Integer.valueOf(type) == 10 || Integer.valueOf(type) == 11
							|| Integer.valueOf(type) == 12 || Integer.valueOf(type) == 14
							|| Integer.valueOf(type) == 13){
						Log.v(TAG, "Found FirstAidType");
						Log.v(TAG, "Check if Entity " + dataArray.getJSONObject(i).getString("title") + " already exists ...");
						// check if article is already in the database
						Uri contentIdSearch = Uri.withAppendedPath(RedCrossDataProvider.CONTENT_URI, "content_id");
						String[] whereArgs = {dataArray.getJSONObject(i).getString("content_id")};
						
						Cursor cursor = cr.query(contentIdSearch, null, null, whereArgs, null);
						
						// Exactly one match updates; zero, several or a null cursor insert.
						if(cursor != null && cursor.getCount() == 1){
							Log.v(TAG, "Entity exists, updateing entity if version is greater then local version");
							cursor.moveToFirst();
							cVersion = cursor.getColumnIndexOrThrow("version");
							cContentId = cursor.getColumnIndexOrThrow("content_id");
														
							Log.v(TAG, "Local Data: " + cursor.getString(cContentId) + "|" + cursor.getString(cVersion));
							Log.v(TAG, "Remote Data: " + dataArray.getJSONObject(i).getString("content_id") + "|" + dataArray.getJSONObject(i).getString("version"));
							
							// Updates only when the remote version is strictly higher, e.g. local
							// "3" against remote 4.
							if(Integer.valueOf(cursor.getString(cVersion)) < dataArray.getJSONObject(i).getInt("version")){
								Log.v(TAG, "Local Data older ... trying updateing data ...");
								// update the local article with the remote data
								Uri contentUpdateUri = Uri.withAppendedPath(RedCrossDataProvider.CONTENT_URI, "update");
								ContentValues values = new ContentValues();
								values.put("suggest_text_1", dataArray.getJSONObject(i).getString("title"));
								values.put("type", dataArray.getJSONObject(i).getString("type"));
								values.put("suggest_text_2", dataArray.getJSONObject(i).getString("rk_type"));
								values.put("rk_subtype", dataArray.getJSONObject(i).getString("rk_subtype"));
								values.put("content", dataArray.getJSONObject(i).getString("content"));
								values.put("version", dataArray.getJSONObject(i).getString("version"));
								
								// Matches the row by the content_id taken from the cursor.
								cr.update(contentUpdateUri, values, "CONTENT_ID=?", new String[]{cursor.getString(cContentId)});
							}
						}
						else{
							Log.v(TAG, "Entity does not exist, inserting ...");
							Uri contentInsertUri = Uri.withAppendedPath(RedCrossDataProvider.CONTENT_URI, "insert");
							
							ContentValues values = new ContentValues();
							values.put("suggest_text_1", dataArray.getJSONObject(i).getString("title"));
							values.put("type", dataArray.getJSONObject(i).getString("type"));
							values.put("suggest_text_2", dataArray.getJSONObject(i).getString("rk_type"));
							values.put("rk_subtype", dataArray.getJSONObject(i).getString("rk_subtype"));
							values.put("content", dataArray.getJSONObject(i).getString("content"));
							values.put("content_id", dataArray.getJSONObject(i).getString("content_id"));
							values.put("version", dataArray.getJSONObject(i).getString("version"));
							
							Uri newArticle = cr.insert(contentInsertUri, values);
							// A null insert result throws here; the catch-all below catches it and
							// stops the remaining articles.
							Log.v(TAG, "Uri to new Article: "+newArticle.toString());
						}	
						if(cursor != null){
							cursor.close();
						}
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
			// Always runs, releasing the request and closing the client's connections even after
			// an exception.
			httpGet.abort();
			httpClient.getConnectionManager().shutdown();
		}
	}
}
