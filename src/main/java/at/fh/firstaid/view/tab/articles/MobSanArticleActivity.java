/*
 * Loads one article row from the URI in the launching intent, parses its XML "content" column with
 * a pull parser into an ordered list of text, heading, list, image and link widgets, and renders
 * that list into a padded vertical layout inside a scroll view. Parsing and rendering are two
 * passes sharing the widgets list, so rendering happens only after parsing stops. A tapped link
 * looks up the target article by its content id and opens it inside whichever known activity group
 * hosts this activity, or as an ordinary activity without one.
 */
package at.fh.firstaid.view.tab.articles;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import at.fh.firstaid.R;
import at.fh.firstaid.data.RedCrossDataProvider;
import at.fh.firstaid.data.xml.XmlImageItem;
import at.fh.firstaid.data.xml.XmlLinkItem;
import at.fh.firstaid.data.xml.XmlListItem;
import at.fh.firstaid.view.dialog.ErrorDialog;
import at.fh.firstaid.view.group.articles.CommonInfoActivityGroup;
import at.fh.firstaid.view.group.articles.OperationsCommandActivityGroup;
import at.fh.firstaid.view.group.articles.SafetyActivityGroup;
import at.fh.firstaid.view.group.articles.SanHelperActivityGroup;
import at.fh.firstaid.view.group.main.FirstAidActivityGroup;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;

/**
 * This activity displays the given article entry.
 * 
 */
public class MobSanArticleActivity extends Activity {
	private static final String TAG = "MobSanArticleActivity";
	
	/**
	 * Read by showArticleContent, so it has to be queried and positioned before that call.
	 */
	private Cursor mCursor;
	
	/**
	 * Views nest as parent, then scrollView, then content; widgets are appended to content while
	 * it is still detached.
	 */
	private LinearLayout parent;
	private LinearLayout content;
	private ScrollView scrollView;
	
	  @Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.main_article);
	    Uri uri = getIntent().getData();
		// managedQuery binds the cursor to this activity's lifecycle; the URI is the intent's
		// data, which the link handler below sets to an article URI.
		this.mCursor = managedQuery(uri, null, null, null, null);
		
		// finish only schedules the close; onCreate still returns normally with the main_article
		// layout shown until then.
		if (this.mCursor == null) {
			Toast toast = Toast.makeText(this, "No result!", Toast.LENGTH_SHORT);
			toast.show();
			finish();
		} else {
			// Make sure the cursor is kept up-to-date with the content in the content provider
			startManagingCursor(this.mCursor);
		  	// On an empty cursor this returns false, and the later getString throws. That
		  	// exception is caught in showArticleContent, which then shows the error dialog and
		  	// renders nothing.
		  	this.mCursor.moveToFirst();
		
		    parent = new LinearLayout(this);
		    parent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		    parent.setBackgroundColor(Color.WHITE);
		    parent.setOrientation(LinearLayout.VERTICAL);
		    
		    scrollView = new ScrollView(this);
			
			content = new LinearLayout(this);
			content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			content.setBackgroundColor(Color.WHITE);
			content.setOrientation(LinearLayout.VERTICAL);
			content.setPadding(15,15,15,15);
			
			// Fills content before it is attached to the scroll view.
			try {
				showArticleContent(this);
			} catch (ParserConfigurationException e1) {
				e1.printStackTrace();
			} catch (SAXException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			
			// A ScrollView takes a single direct child, which is why all widgets go into content
			// rather than straight into scrollView.
			scrollView.addView(content);
			parent.addView(scrollView);

			setContentView(parent);
		}
	  }
	  
	  private void showArticleContent(Activity activity) throws ParserConfigurationException, SAXException, IOException{
		  	// Stays null until the parser reports START_DOCUMENT, so a null here after parsing
		  	// means nothing is rendered.
		  	List<Object> widgets = null;
		
			XmlPullParser parser = Xml.newPullParser();
			
			try {
				// The whole article is one XML string held in the content column of the current
				// row.
				parser.setInput(new StringReader(this.mCursor.getString(this.mCursor.getColumnIndex("content"))));
				
				int event = parser.getEventType();
		        boolean done = false;
		        
				Object widget = null;
		        // The switch reads parser.getEventType instead of event; both agree because event
		        // is refreshed from parser.next at the end of each pass.
		        while (event != XmlPullParser.END_DOCUMENT){
		            if (done){
		                break;
		            }     
		            
		            switch (parser.getEventType()){
		                case XmlPullParser.START_DOCUMENT:
		                    // START_DOCUMENT is the parser's first event, so the list exists
		                    // before any START_TAG case adds to it.
		                    widgets = new ArrayList<Object>();
		                    break;
		                case XmlPullParser.START_TAG:
		                	// The tag checks below are separate ifs rather than one chain, and
		                	// widget carries over between tags; that carry-over is how an item tag
		                	// reaches its enclosing list.
		                	String name = parser.getName();
		                	if (name.equalsIgnoreCase("text")){
		                		widget = new TextView(this);
		                		// nextText reads up to the matching end tag and leaves the parser
		                		// on it; that END_TAG's name is neither list nor article, so it is
		                		// ignored.
		                		String text = parser.nextText();
		                		((TextView)widget).setText("\n" + text);
		                		widgets.add(widget);
		                	}
		                	// A list starts a fresh XmlListItem with its first attribute as
		                	// header; it joins widgets only at its END_TAG, once its items are
		                	// collected.
		                	if (name.equalsIgnoreCase("list")){
		                		widget = new XmlListItem();
		                		((XmlListItem)widget).setHeader(parser.getAttributeValue(0));
		                	} else if (widget != null) {
		                		// Items are expected inside a list, where widget is the current
		                		// XmlListItem and each item's text is appended.
		                		if (name.equalsIgnoreCase("item")){
			                		((XmlListItem)widget).addItem(parser.nextText());
			                	}
		                	}
		                	if (name.equalsIgnoreCase("image")){
		                		// The first attribute becomes the caption shown above the picture,
		                		// and the element text is an asset path.
		                		widget = new XmlImageItem();
		                		((XmlImageItem)widget).setHeader(parser.getAttributeValue(0));
		                		ImageView image = new ImageView(this);
		                		// A missing asset throws IOException, which the catch below turns
		                		// into the error dialog; the stream is closed right after
		                		// decoding.
		                		InputStream asset = getResources().getAssets().open(parser.nextText());
		                		Bitmap bm = BitmapFactory.decodeStream(asset);
		                		asset.close();
		                		image.setImageBitmap(bm);
		                		((XmlImageItem)widget).setImage(image);
		                		widgets.add(widget);
		                	}
		                	if (name.equalsIgnoreCase("link")){
		                		// The visible label is the first attribute and the element text is
		                		// the target article's content id, resolved only when the link is
		                		// tapped.
		                		widget = new XmlLinkItem();		                		
		                		((XmlLinkItem)widget).setName(parser.getAttributeValue(0));
		                		((XmlLinkItem)widget).setUrl(parser.nextText());
		                		widgets.add(widget);
		                	}
		                	// h2 is 14sp bold with a leading blank line, while h1 below is 16sp
		                	// bold without one.
		                	if (name.equalsIgnoreCase("h2")){
		                		widget = new TextView(this);
		                		((TextView)widget).setTextSize(14);
		                		((TextView)widget).setTypeface(null, Typeface.BOLD);
		                		((TextView)widget).setText("\n" + parser.nextText());
		                		widgets.add(widget);
		                	}
		                	if (name.equalsIgnoreCase("h1")){
		                		widget = new TextView(this);
		                		((TextView)widget).setTextSize(16);
		                		((TextView)widget).setTypeface(null, Typeface.BOLD);
		                		((TextView)widget).setText(parser.nextText());
		                		widgets.add(widget);
		                	}
		                    break;
		                case XmlPullParser.END_TAG:
		                	name = parser.getName();
		                    // A finished list is added only here, which places it in the output at
		                    // the point where the list closes.
		                    if (name.equalsIgnoreCase("list") && widget != null){
		                        widgets.add(widget);
		                    } else if (name.equalsIgnoreCase("article")){
		                        // The closing article tag ends the loop at its next check, so
		                        // anything after it is not parsed.
		                        done = true;
		                    }
		                    break;
		            }  event = parser.next();
				}
			} catch (Exception e) {
				// On any failure the error is logged and the error dialog is shown; widgets
				// gathered before the failure are still rendered below.
				Log.e("XMLPullParser", e.getMessage(), e);
				
				// The dialog is created with the parent activity as its context.
				ErrorDialog errorDialog = new ErrorDialog(this.getParent());
				errorDialog.show();
			}
			
			// Parsing failed before any widget list was created
			if (widgets == null) {
				return;
			}
			
			// Each widget becomes one or more views appended to content in list order; text is set
			// to black to match the white background.
			for (Object widget : widgets){
             	if (widget instanceof TextView){
             		((TextView)widget).setTextColor(Color.BLACK);
             		content.addView((TextView)widget);
             	} else if (widget instanceof XmlListItem){
             		// The header view is always built, but it is added only when the header is not
             		// null; otherwise setText would show "\nnull".
             		TextView headerTextView = new TextView(this);
             		headerTextView.setTextColor(Color.BLACK);
             		headerTextView.setTypeface(null, Typeface.BOLD);
             		headerTextView.setText("\n" + ((XmlListItem)widget).getHeader());
             		if (((XmlListItem)widget).getHeader() != null){
             			content.addView(headerTextView);
             		}
             		// Each item becomes a horizontal row with a "- " bullet column and a text
             		// column, so wrapped item text stays indented past the bullet.
             		for (String t : ((XmlListItem)widget).getItems()){
             	
             			LinearLayout leftLayout = new LinearLayout(this);
             			leftLayout.setOrientation(LinearLayout.VERTICAL);
                        leftLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        
                        TextView textView = new TextView(this);
                        textView.setTextColor(Color.BLACK);
                        textView.setText("- ");
                        leftLayout.addView(textView);
                        
                        LinearLayout rightLayout = new LinearLayout(this);
        			 	rightLayout.setOrientation(LinearLayout.VERTICAL);
                        rightLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        
                        TextView textView2 = new TextView(this);
                        textView2.setTextColor(Color.BLACK);
                        textView2.setText(t);
                        rightLayout.addView(textView2);
                        
                        LinearLayout groundLayout = new LinearLayout(this);
                        groundLayout.setOrientation(LinearLayout.HORIZONTAL);
                        groundLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));                        
                        groundLayout.addView(leftLayout);
                        groundLayout.addView(rightLayout);
                        content.addView(groundLayout);
             		}
             	} else if (widget instanceof XmlImageItem){
             		// The caption goes directly above the ImageView decoded during parsing.
             		TextView textView = new TextView(this);
             		textView.setText(((XmlImageItem)widget).getHeader());
             		textView.setTextColor(Color.BLACK);
             		content.addView(textView);
             		content.addView(((XmlImageItem)widget).getImage());
             	} else if (widget instanceof XmlLinkItem){
             		TextView linkTextView = new TextView(this);
        	    	SpannableString linkText = new SpannableString("- " + ((XmlLinkItem)widget).getName());
        	    	// The span starts at index 2 to skip the "- " prefix; for the name "CPR" the
        	    	// text is "- CPR" and indices 2 to 5 are underlined.
        	    	linkText.setSpan(new UnderlineSpan(), 2, linkText.length(), 0);
        			linkTextView.setText(linkText);
        	    	linkTextView.setTextColor(Color.rgb(0xBB, 0x13, 0x1A));
        	    	// Kept final so the click listener can capture this link's content id.
        	    	final String uri = ((XmlLinkItem)widget).getUrl();
        	    	Log.v(TAG, "URL: " + uri);
        	    	linkTextView.setOnClickListener(new OnClickListener() {					
						@Override
						public void onClick(View arg0) {
							Intent articleIntent = new Intent(getApplicationContext(), MobSanArticleActivity.class);
							// The provider's content_id path is queried with the id as selection
							// argument, and the first column of the first row is used as the
							// target article's id in the new URI.
							Uri contentIdSearch = Uri.withAppendedPath(RedCrossDataProvider.CONTENT_URI, "content_id");
							Cursor cursor = getContentResolver().query(contentIdSearch, null, null, new String[] {uri}, null);
							cursor.moveToFirst();
							articleIntent.setData(Uri.withAppendedPath(RedCrossDataProvider.CONTENT_URI, cursor.getString(0)));
							Log.v(TAG, "### LINK ID ### " + cursor.getString(0));
							cursor.close();
							// Inside a known group, the article opens in that group's tab through
							// its local activity manager and replaceView, so back returns here; a
							// parent of any other class does nothing, and without a parent a
							// normal activity start is used.
							if (getParent() != null) {
								if (getParent().getClass().equals(SanHelperActivityGroup.class)){
									Log.v(TAG, "Opening in Tab SanHelper");
									// Each branch uses the group's static reference, which is the
									// most recently created instance of that group class.
									View view = SanHelperActivityGroup.group.getLocalActivityManager().startActivity("showLinkArticle", articleIntent
						    				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
						    		SanHelperActivityGroup.group.replaceView(view);
								} else if (getParent().getClass().equals(SafetyActivityGroup.class)) {
									Log.v(TAG, "Opening in Tab Safety");
									View view = SafetyActivityGroup.group.getLocalActivityManager().startActivity("showLinkArticle", articleIntent
						    				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
						    		SafetyActivityGroup.group.replaceView(view);
								} else if (getParent().getClass().equals(OperationsCommandActivityGroup.class)) {
									Log.v(TAG, "Opening in Tab OperationsCommand");
									View view = OperationsCommandActivityGroup.group.getLocalActivityManager().startActivity("showLinkArticle", articleIntent
						    				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
						    		OperationsCommandActivityGroup.group.replaceView(view);
								} else if (getParent().getClass().equals(CommonInfoActivityGroup.class)) {
									Log.v(TAG, "Opening in Tab CommonInfo");
									View view = CommonInfoActivityGroup.group.getLocalActivityManager().startActivity("showLinkArticle", articleIntent
						    				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
						    		CommonInfoActivityGroup.group.replaceView(view);
								} else if (getParent().getClass().equals(FirstAidActivityGroup.class)) {
									Log.v(TAG, "Opening in Tab FirstAid");
									View view = FirstAidActivityGroup.group.getLocalActivityManager().startActivity("showLinkArticle", articleIntent
						    				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
						    		FirstAidActivityGroup.group.replaceView(view);
								}
							} else {
								// Without a hosting group, the article opens as an ordinary
								// activity on the back stack.
								startActivity(articleIntent);
							}
						}
					});
        	    	
             		// Link rows are added last within their branch, after the click handler is
             		// attached.
             		content.addView(linkTextView);
             	}
            }
	  }
}
