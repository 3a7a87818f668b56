/*
 * Hosts four tabs, each running one activity group inside a TabHost under a custom title bar, and
 * opens on the tab named by the launching intent. onCreate builds the tabs through setupTab, which
 * takes each indicator view from createTabView; both switch on the same number from 1 to 4 and
 * give the indicator view and its TabSpec the same tag string. A touch listener on every tab
 * indicator compares that tag with the current tab's tag. A second tap on the tab already shown
 * therefore sends that tab's group back to its first activity through the group's static group
 * field.
 */
package at.fh.firstaid.view.tab.articles;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import at.fh.firstaid.R;
import at.fh.firstaid.view.group.articles.CommonInfoActivityGroup;
import at.fh.firstaid.view.group.articles.OperationsCommandActivityGroup;
import at.fh.firstaid.view.group.articles.SafetyActivityGroup;
import at.fh.firstaid.view.group.articles.SanHelperActivityGroup;

public class ScrollContentActivity extends TabActivity
{
	private TabHost mTabHost;
	private int preselected_tab;
	private Resources res;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		//requesting WindowFeature Custom Title to change a Title
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.main_tab);
        
        //checking which tab is selected from Bundle
        Intent i = getIntent();
        Bundle b = i.getExtras();
        // The launching intent must carry an integer extra tab_selected counted from 1, which
        // becomes a zero-based index, so 3 gives index 2, the third tab added below.
        preselected_tab = (Integer)b.get("tab_selected")-1;
        
        //assign the custome Windows content
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);
        
        //set the title to bar MainNavi
        ((TextView)findViewById(R.id.title)).setText("Sanitätshilfe");
        
        //Get TabHost Object for content
        mTabHost = getTabHost();
        
        //Get ressources
        res = getResources();
        
        // Tab for san helper
        setupTab(new TextView(this), 1);
        
        // Tab for common info
        setupTab(new TextView(this), 2);
        
        // Tab for safety
        setupTab(new TextView(this), 3);
        
        // Tab for operations command
        setupTab(new TextView(this), 4);
        
        // This must come after the four setupTab calls, because the index refers to tabs in the
        // order they were added, 1 to 4.
        mTabHost.setCurrentTab(preselected_tab);
        
        // The widget's children are the indicator views built by createTabView, one per tab, each
        // carrying its group tag.
        int numberOfTabs = mTabHost.getTabWidget().getChildCount();
        
        //touching the already selected tab resets its activity group to the first activity
        for(int t=0; t<numberOfTabs; t++)
        {
            mTabHost.getTabWidget().getChildAt(t).setOnTouchListener(new View.OnTouchListener()
            {
    			@Override 
    			public boolean onTouch(View v, MotionEvent event)
                {
    				boolean touchHandled = false;
    				// Only the lifted finger is acted on; down and move events return false so the
    				// tab widget still receives them.
    				if(event.getAction() == MotionEvent.ACTION_UP)
    				{
    					String currentSelectedTag = getTabHost().getCurrentTabTag();
        				String currentTag 		= (String) v.getTag();
        				
        				Log.v("ScrollContentActivity", "currentSelectedTag: " + currentSelectedTag + " | " + "currentTag: " + currentTag);
        				
        				// A tap on a different tab returns false so the TabHost switches tabs as
        				// usual; only a tap on the tab already showing is handled here.
        				if(currentSelectedTag.equalsIgnoreCase(currentTag))
        				{
	        				getTabHost().setCurrentTabByTag(currentTag);
	        				
        					String newSelectedTabTag = getTabHost().getCurrentTabTag();
        					// Each tag contains the name of its group class, so this substring
        					// test picks the group to reset.
        					if(newSelectedTabTag.indexOf("SanHelperActivityGroup") != -1)
        					{
        						SanHelperActivityGroup.group.first();
        					}
        					else if(newSelectedTabTag.indexOf("CommonInfoActivityGroup") != -1)
        					{
        						CommonInfoActivityGroup.group.first();
        					}
        					else if(newSelectedTabTag.indexOf("SafetyActivityGroup") != -1)
        					{
        						SafetyActivityGroup.group.first();
        					}
        					else if(newSelectedTabTag.indexOf("OperationsCommandActivityGroup") != -1)
        					{
        						OperationsCommandActivityGroup.group.first();
        					}
        					// Returning true consumes the up event, so the tab widget does not
        					// handle this tap any further.
        					touchHandled = true;
        				}
    				}
    				
    				return touchHandled;
    			}
            });
         }
	}
	
	/**
	 * Adds one tab whose content is an intent that runs the matching activity group, with the
	 * indicator view from createTabView; a number outside 1 to 4 adds no tab. The TabSpec tag
	 * matches the tag createTabView puts on the indicator, and the touch listener in onCreate
	 * relies on that match.
	 */
	private void setupTab(final View view, final int tab)
	{
		View tabview = createTabView(mTabHost.getContext(), tab);
		
		switch(tab)
		{
			// create link to intent to change between tab elements
			case 1: 
				TabHost.TabSpec tspec = mTabHost.newTabSpec("SanHelperActivityGroup");
				tspec.setIndicator(tabview);
				tspec.setContent(new Intent(this, SanHelperActivityGroup.class));
				mTabHost.addTab(tspec);
				break;
			case 2: 
				tspec = mTabHost.newTabSpec("CommonInfoActivityGroup");
				tspec.setIndicator(tabview);
				tspec.setContent(new Intent(this, CommonInfoActivityGroup.class));
				mTabHost.addTab(tspec);
				break;
			case 3: 
				tspec = mTabHost.newTabSpec("SafetyActivityGroup");
				tspec.setIndicator(tabview);
				tspec.setContent(new Intent(this, SafetyActivityGroup.class));
				mTabHost.addTab(tspec);
				break;
			case 4: 
				tspec = mTabHost.newTabSpec("OperationsCommandActivityGroup");
				tspec.setIndicator(tabview);
				tspec.setContent(new Intent(this, OperationsCommandActivityGroup.class));
				mTabHost.addTab(tspec);
				break;
		}
	}
	
	/**
	 * Inflates the indicator layout for a tab number, sets its label and tags it with the group
	 * name; any other number gets the first tab's layout with neither label nor tag.
	 */
	private static View createTabView(final Context context, final int tab)
	{
		View view = null;
		switch(tab)
		{
			case 1: 
				view = LayoutInflater.from(context).inflate(R.layout.tab_bg_san_helper, null);
				((TextView) view.findViewById(R.id.tabsText)).setText("Sanitätshilfe");
				view.setTag("SanHelperActivityGroup");
				break;
			case 2: 
				view = LayoutInflater.from(context).inflate(R.layout.tab_bg_common_info, null);
				((TextView) view.findViewById(R.id.tabsText)).setText("Informationen");
				view.setTag("CommonInfoActivityGroup");
				break;
			case 3: 
				view = LayoutInflater.from(context).inflate(R.layout.tab_bg_safety, null);
				((TextView) view.findViewById(R.id.tabsText)).setText("Sicherheit");
				view.setTag("SafetyActivityGroup");
				break;
			case 4: 
				view = LayoutInflater.from(context).inflate(R.layout.tab_bg_operations_command, null);
				((TextView) view.findViewById(R.id.tabsText)).setText("Einsatzführung");
				view.setTag("OperationsCommandActivityGroup");
				break;
			default: 
				view = LayoutInflater.from(context).inflate(R.layout.tab_bg_san_helper, null);
				break;
		}
		return view;
	}
	

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
}
