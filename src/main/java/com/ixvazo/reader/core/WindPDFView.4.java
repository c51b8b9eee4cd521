package com.ixvazo.reader.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ixvazo.reader.common.BookmarkItem;
import com.ixvazo.reader.core.exception.invalidLicenseException;
import com.ixvazo.reader.core.exception.passwordException;
import com.ixvazo.reader.core.internal.PDFDocument;
import com.ixvazo.reader.core.view.ReaderInterface;
import com.ixvazo.reader.outline.OutlineActivityData;
import com.ixvazo.reader.outline.treeview.InMemoryTreeStateManager;
import com.ixvazo.reader.outline.treeview.TreeBuilder;
import com.ixvazo.reader.outline.treeview.TreeStateManager;
import com.ixvazo.reader.outline.treeview.TreeViewList;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Set;

public class WindPDFView extends RelativeLayout {
	private WindPDFOutFunc m_core;
	private WindPDFDocument document;
	public ReaderInterface m_readerView;
	private PDFDocument m_pPDFDoc;

	private ImageButton outlineTabButton;

	private ImageButton pageTabButton;
	private LinearLayout sidebarLayout;
	private ImageButton nextButton;

	private RelativeLayout contentPanel;
	private RelativeLayout dialogPanel;
	private RelativeLayout bottomPanel;
	private RelativeLayout menuPanel;
	private LinearLayout leftPane;
	private LinearLayout centerPanel;
	private RelativeLayout middlePanel;
	private LinearLayout centerPane;
	private EditText searchEditText;
	private TextView pageLabel;
	private ListView bookmarkListView;
	private boolean tabBarVisible;
	private String filePath;
	private Context context;
	private String documentPassword;
	private int encryptPasswordType;

	private boolean isReady;
	private boolean encrypted;
	private boolean isLocked;
	private int permission;
	private String fileName;

	private String[] entryNames;
	private Typeface typeface;
	private String pendingText;
	private boolean annotCheckShown;
	private boolean isHighlighted;
	public Set m_selected;
	public TreeStateManager m_manager;
	
	/**
	 * Builds the sidebar: a header with three tabs (Outline, Search, Page), an accent strip, and
	 * three stacked panels in contentPanel, of which one is visible at a time. m_core,
	 * sidebarLayout and m_pPDFDoc are dereferenced here. Any exception, including a missing image
	 * resource, is only logged. The remaining steps are then skipped, so later fields can stay
	 * null.
	 */
	private void buildSidebar(Context c) {
		try
		{
			dialogPanel = new RelativeLayout(c);
			
			int[] colors = {0xFF3C3C3C, 0xFF7A7A7A};
			GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
			dialogPanel.setBackgroundDrawable(gd);
			// Images come from the classpath under getImageResourceFolder(). A missing file gives
			// a null URL, and the NullPointerException lands in the catch at the end.
			URL url = this.getClass().getClassLoader().getResource( this.m_core.getImageResourceFolder()+"list_tab.png" );
			URL url1 = this.getClass().getClassLoader().getResource( this.m_core.getImageResourceFolder()+"search_tab.png" );
			URL url2 = this.getClass().getClassLoader().getResource( this.m_core.getImageResourceFolder()+"page_tab.png" );
			Bitmap btnOutline = BitmapFactory.decodeStream((InputStream) url.getContent());
			Drawable outlineDrawable = new BitmapDrawable(btnOutline);
			
			Bitmap btnSearch = BitmapFactory.decodeStream((InputStream) url1.getContent());
			Drawable searchDrawable = new BitmapDrawable(btnSearch);
			
			Bitmap btnPage = BitmapFactory.decodeStream((InputStream) url2.getContent());
			Drawable pageDrawable = new BitmapDrawable(btnPage);
			
			LinearLayout tabPanel = new LinearLayout(context);
			tabPanel.setOrientation(LinearLayout.HORIZONTAL);
			tabPanel.setPadding(0, m_core.dpToPixel(c, 5), 0, 0);

			RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);

			RelativeLayout outlineTab = new RelativeLayout(context);
			LinearLayout.LayoutParams outlineTabParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			outlineTabParams.weight = 1;
			
			
			RelativeLayout searchTab = new RelativeLayout(context);
			LinearLayout.LayoutParams searchTabParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			searchTabParams.weight = 1;
			
			RelativeLayout pageTab = new RelativeLayout(context);
			LinearLayout.LayoutParams pageTabParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			pageTabParams.weight = 1;

			outlineTabButton = new ImageButton(c);
			// The ids exist only for the RelativeLayout BELOW rules that place each label under
			// its button.
			outlineTabButton.setId(873245);
			outlineTabButton.setBackgroundDrawable(outlineDrawable);

			RelativeLayout.LayoutParams outlineLeftParams = new RelativeLayout.LayoutParams(
					m_core.dpToPixel(context, 42), m_core.dpToPixel(context, 35));
			outlineLeftParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			outlineLeftParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			outlineTab.addView(outlineTabButton, outlineLeftParams);
			TextView listText = new TextView(context);
			// A getLang() of 0 picks the first label, and any other value picks the English one.
			listText.setText(m_core.getLang() == 0 ? "목차" : "Outline");
			listText.setTextSize(9);
			listText.setTextColor(Color.WHITE);
			RelativeLayout.LayoutParams listTextParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			listTextParams.addRule(RelativeLayout.BELOW,
					outlineTabButton.getId());
			listTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			outlineTab.addView(listText, listTextParams);
			

			nextButton = new ImageButton(c);
			nextButton.setId(842443);
			nextButton.setBackgroundDrawable(searchDrawable);

			RelativeLayout.LayoutParams nextLeftParams = new RelativeLayout.LayoutParams(
					m_core.dpToPixel(context, 43), m_core.dpToPixel(context, 35));
			nextLeftParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			nextLeftParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			searchTab.addView(nextButton, nextLeftParams);
			TextView nextText = new TextView(context);
			nextText.setText(m_core.getLang() == 0? "검색" : "Search");
			nextText.setTextSize(9);
			nextText.setTextColor(Color.WHITE);
			RelativeLayout.LayoutParams nextTextParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			nextTextParams.addRule(RelativeLayout.BELOW, nextButton.getId());
			nextTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			searchTab.addView(nextText, nextTextParams);
			
			pageTabButton = new ImageButton(c);
			pageTabButton.setId(3209323);
			pageTabButton.setBackgroundDrawable(pageDrawable);

			RelativeLayout.LayoutParams pageTabLeftParams = new RelativeLayout.LayoutParams(
					m_core.dpToPixel(context, 43), m_core.dpToPixel(context, 35));
			pageTabLeftParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			pageTabLeftParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			pageTab.addView(pageTabButton, pageTabLeftParams);
			TextView pageTabText = new TextView(context);
			pageTabText.setText(m_core.getLang() == 0? "페이지" : "Page");
			pageTabText.setTextSize(9);
			pageTabText.setTextColor(Color.WHITE);
			RelativeLayout.LayoutParams pageTabTextParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			pageTabTextParams.addRule(RelativeLayout.BELOW, pageTabButton.getId());
			pageTabTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			pageTab.addView(pageTabText, pageTabTextParams);

			LinearLayout topDivider = new LinearLayout(c);
			topDivider.setId(32093);
			topDivider.setBackgroundColor(0xFF7A7A7A);
			RelativeLayout.LayoutParams divderParams = new RelativeLayout.LayoutParams(
					m_core.dpToPixel(context, 5),
					m_core.dpToPixel(context, 70)
					);
			divderParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			dialogPanel.addView(topDivider, divderParams);
			
			tabPanel.addView(outlineTab, outlineTabParams);
			tabPanel.addView(searchTab, searchTabParams);
			tabPanel.addView(pageTab, pageTabParams);

			dialogPanel.addView(tabPanel, panelParams);

			LinearLayout.LayoutParams dialogPanelParams = null;
			// Phones with RESOLUTIONDIVIDE 1 get a 230x74dp header, everything else 260x60dp. The
			// accent strip below uses the same width test, so the two widths must change together.
			if (!m_core.isTablet && m_core.RESOLUTIONDIVIDE ==1) {
				dialogPanelParams = new LinearLayout.LayoutParams(
						m_core.dpToPixel(context, 230), m_core.dpToPixel(context, 74));
			} else {
				dialogPanelParams = new LinearLayout.LayoutParams(
						m_core.dpToPixel(context, 260), m_core.dpToPixel(context, 60));
			}
			sidebarLayout.addView(dialogPanel, dialogPanelParams);

			LinearLayout rightPanel = new LinearLayout(c);
			rightPanel.setBackgroundColor(0xFF1186B1);
			rightPanel.setOrientation(LinearLayout.HORIZONTAL);

			LinearLayout.LayoutParams rightPanelParams = null;
			// Same condition as the header above, to keep the strip as wide as the header.
			if (!m_core.isTablet && m_core.RESOLUTIONDIVIDE == 1) {
				rightPanelParams = new LinearLayout.LayoutParams(m_core.dpToPixel(context, 230), m_core.dpToPixel(context, 5));
			} else {
				rightPanelParams = new LinearLayout.LayoutParams(m_core.dpToPixel(context, 260), m_core.dpToPixel(context, 5));
			}
			leftPane = new LinearLayout(c);
			leftPane.setBackgroundColor(0xFF33B5E6);

			centerPanel = new LinearLayout(c);
			centerPanel.setBackgroundColor(0xFF33B5E6);
			centerPanel.setVisibility(LinearLayout.INVISIBLE);

			centerPane = new LinearLayout(c);
			centerPane.setBackgroundColor(0xFF33B5E6);
			centerPane.setVisibility(LinearLayout.INVISIBLE);

			LinearLayout rightPane = new LinearLayout(c);
			rightPane.setBackgroundColor(0xFF1186B1);
			rightPane.setVisibility(LinearLayout.VISIBLE);

			LinearLayout.LayoutParams leftPaneParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			leftPaneParams.weight = 1;

			LinearLayout.LayoutParams centerPanelParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			centerPanelParams.weight = 1;

			LinearLayout.LayoutParams centerPaneParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			centerPaneParams.weight = 1;

			LinearLayout.LayoutParams rightPaneParams = new LinearLayout.LayoutParams(
					m_core.dpToPixel(context, 5),
					LinearLayout.LayoutParams.FILL_PARENT);

			// The three weight-1 panes share the width and rightPane keeps a fixed 5dp.
			// centerPanel and centerPane are INVISIBLE rather than GONE, so they keep their slots
			// and leftPane's share does not grow.
			rightPanel.addView(leftPane, leftPaneParams);
			rightPanel.addView(centerPanel, centerPanelParams);
			rightPanel.addView(centerPane, centerPaneParams);
			rightPanel.addView(rightPane, rightPaneParams);

			sidebarLayout.addView(rightPanel, rightPanelParams);
			
			// The three tab listeners follow one rule: the chosen tab's button is disabled so
			// clicking it again does nothing, the other two are enabled, and only its panel is
			// VISIBLE. menuPanel, middlePanel and bottomPanel are assigned further down. The
			// listeners rely on the method having reached that point before any click.
			outlineTabButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					nextButton.setEnabled(true);
					pageTabButton.setEnabled(true);
					
					outlineTabButton.setEnabled(false);
					menuPanel.setVisibility(LinearLayout.VISIBLE);
					middlePanel.setVisibility(LinearLayout.INVISIBLE);
		 			bottomPanel.setVisibility(LinearLayout.INVISIBLE);
					
				}
			});
			
			nextButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

	 				outlineTabButton.setEnabled(true);
					pageTabButton.setEnabled(true);
					nextButton.setEnabled(false);
					menuPanel.setVisibility(LinearLayout.INVISIBLE);
					middlePanel.setVisibility(LinearLayout.VISIBLE);
		 			bottomPanel.setVisibility(LinearLayout.INVISIBLE);
					
					
				}
			});
			
			pageTabButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
	 				nextButton.setEnabled(true);
					outlineTabButton.setEnabled(true);
					
					pageTabButton.setEnabled(false);
					menuPanel.setVisibility(LinearLayout.INVISIBLE);
					middlePanel.setVisibility(LinearLayout.INVISIBLE);
		 			bottomPanel.setVisibility(LinearLayout.VISIBLE);
					
					
				}
			});

			RelativeLayout.LayoutParams contentPanelParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			
			
			contentPanel = new RelativeLayout(c);
			contentPanel.setBackgroundColor(0xFF8A8A8A);
			contentPanel.setPadding(m_core.dpToPixel(context, 5),
					m_core.dpToPixel(context, 5), m_core.dpToPixel(context, 5),
					m_core.dpToPixel(context, 5));
			sidebarLayout.addView(contentPanel, contentPanelParams);
			
			
			// Eight values give x and y radii for the four corners, all 20dp. The zero inset and
			// zero inner radii make the shape solid.
			float[] outerR = new float[] {m_core.dpToPixel(context, 20), m_core.dpToPixel(context, 20)
	   			 		   , m_core.dpToPixel(context, 20) , m_core.dpToPixel(context, 20)
	   			 		   , m_core.dpToPixel(context, 20), m_core.dpToPixel(context, 20)
	   			 		   , m_core.dpToPixel(context, 20) , m_core.dpToPixel(context, 20)
	   			 		   };
			 	  RectF   inset = new RectF(0, 0, 0, 0);
			 	  float[] innerR = new float[] { 0, 0,0, 0,     0, 0,   0,0};
			 	
			      RoundRectShape rr = new RoundRectShape (outerR, inset, innerR);
			      ShapeDrawable drawable = new ShapeDrawable(rr);
			     
			     
			     // A horizontal gradient from x=0 to 265dp. CLAMP keeps the end colour beyond that
			     // width.
			     drawable.getPaint().setShader(new LinearGradient(0, 0, 
			    		 m_core.dpToPixel(context, 265)
								, 0, 0xFFD5D5D5,  0xFFFFFFFF,
								Shader.TileMode.CLAMP));
			     
			      

			menuPanel = new RelativeLayout(c);
			// The same ShapeDrawable instance is used by menuPanel, middlePanel and bottomPanel. A
			// change to its paint or bounds shows on all three.
			menuPanel.setBackgroundDrawable(drawable);

			RelativeLayout.LayoutParams menuPanelParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);

			m_manager = new InMemoryTreeStateManager();
			TreeBuilder m_builder = new TreeBuilder(m_manager);
			// The outline tree is filled from the root, with a null parent and level 0.
			m_pPDFDoc.makeBookmarks(m_builder, m_manager, null, 0);
			
			 
			// Items at m_level 1 are collapsed so that their children start hidden.
			List vl=m_manager.getVisibleList();
			for(int i=0;i<vl.size();i++)
			{
				if(((BookmarkItem) vl.get(i)).m_level==1)
					m_manager.collapseChildren((BookmarkItem) vl.get(i));
			}
			
			TreeViewList m_criteriaTreeView = new TreeViewList(c,null);
			m_criteriaTreeView.setPadding(m_core.dpToPixel(context, 5)
					,m_core.dpToPixel(context, 10)
					,m_core.dpToPixel(context, 5)
					,m_core.dpToPixel(context, 10));
			final KeyboardAwareOutlineAdapter m_adapter = new KeyboardAwareOutlineAdapter(this,
					context, m_selected, m_manager, 100
					, m_readerView, m_pPDFDoc.getPDFDocHandle(), this, m_pPDFDoc);
		 	
			RelativeLayout.LayoutParams outlineListParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			outlineListParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			
			m_criteriaTreeView.setAdapter(m_adapter);
			menuPanel.addView(m_criteriaTreeView, outlineListParams);
			
			
			
			 
				 
			 	
			 	int borderCol= Color.parseColor("#778c7a");
			    int backCol= Color.parseColor("#ffffff");
			    GradientDrawable searchTxt = new GradientDrawable();
			    searchTxt.setColor(backCol);
			    searchTxt.setCornerRadius(15);
			    searchTxt.setStroke(2, borderCol);
			    

			contentPanel.addView(menuPanel, menuPanelParams);
			
			//검색탭

			middlePanel = new RelativeLayout(c);
			middlePanel.setBackgroundDrawable(drawable);
			middlePanel.setVisibility(LinearLayout.INVISIBLE);
			
			RelativeLayout searchLayout = new RelativeLayout(c);
			searchLayout.setPadding(m_core.dpToPixel(context, 5),
					m_core.dpToPixel(context, 10), m_core.dpToPixel(context, 5), 0);
			searchLayout.setId(2222);
			
			LinearLayout rectLayout = new LinearLayout(c);
			// This image uses a fixed classpath path instead of getImageResourceFolder().
			Bitmap rectImage = BitmapFactory.decodeStream((InputStream) getClass().getClassLoader().getResource("res/drawable-xxhdpi-v4/searchtextbutton.png").getContent());
			Drawable rectDrawable = new BitmapDrawable(rectImage);
			rectLayout.setBackgroundDrawable(rectDrawable);
			
			RelativeLayout.LayoutParams rectParams = new RelativeLayout.LayoutParams(
					m_core.dpToPixel(context, 300), m_core.dpToPixel(context,50));
			rectParams.addRule(RelativeLayout.CENTER_IN_PARENT);	
			searchLayout.addView(rectLayout,rectParams);

			ImageButton cancelButton = new ImageButton(c);
			cancelButton.setId(2222);
			Bitmap cancelImage = BitmapFactory.decodeStream((InputStream) this.getClass().getClassLoader().getResource( this.m_core.getImageResourceFolder() + "searchcancelbtn.png" ).getContent());
			Drawable cancelDrawable = new BitmapDrawable(cancelImage);
			cancelButton.setBackgroundDrawable(cancelDrawable);
			cancelButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
				}
			});
			
			RelativeLayout.LayoutParams cancelButtonParams = new RelativeLayout.LayoutParams(
					m_core.dpToPixel(context, 30), m_core.dpToPixel(context, 30));
			cancelButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			cancelButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			cancelButtonParams.setMargins(0, m_core.dpToPixel(context, 1), m_core.dpToPixel(context, 5), 0);
			searchLayout.addView(cancelButton, cancelButtonParams);
			
			ImageButton searchButton = new ImageButton(c);
			
			Bitmap searchImage = BitmapFactory.decodeStream((InputStream) this.getClass().getClassLoader().getResource( this.m_core.getImageResourceFolder() + "searchbtn.png" ).getContent());
			Drawable searchDrawable1 = new BitmapDrawable(searchImage);
			searchButton.setBackgroundDrawable(searchDrawable1);
			// The button and the Enter key do the same three steps: hide the keyboard, redraw the
			// drawing view, and run searchText(). Keep the two paths identical.
			searchButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
					m_readerView.getDrawingView().invalidate();
					searchText();
				}
			});
			RelativeLayout.LayoutParams searchButtonParams = new RelativeLayout.LayoutParams(
					m_core.dpToPixel(context, 30), m_core.dpToPixel(context, 30));
			searchButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			searchButtonParams.addRule(RelativeLayout.LEFT_OF, cancelButton.getId());
			searchButtonParams.setMargins(0, m_core.dpToPixel(context, 1), m_core.dpToPixel(context, 5), 0);
			searchLayout.addView(searchButton, searchButtonParams);
			
			searchEditText = new EditText(c);
			searchEditText.setBackgroundColor( Color.TRANSPARENT );
			searchEditText.setHint(m_core.getLang()== 0 ? "검색어를 입력하세요" : "Input search text.");
			searchEditText.setSingleLine();
			searchEditText.setTextColor(Color.BLACK);
			// The size is given in raw pixels from dpToPixel, so it follows screen density but not
			// the user's font-size setting.
			searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 14));
			if(typeface != null)
				searchEditText.setTypeface(typeface);
			searchEditText.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Only ACTION_DOWN of Enter is consumed. Returning true stops the EditText
					// from also handling it, and the matching ACTION_UP falls through as false.
					if ((event.getAction() == KeyEvent.ACTION_DOWN)
							&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
						InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
						m_readerView.getDrawingView().invalidate();
						searchText();
						return true;
					}
					return false;
				}
			});
			
			
			RelativeLayout.LayoutParams searchEditParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			searchEditParams
					.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			searchEditParams
					.addRule(RelativeLayout.CENTER_IN_PARENT);
			// The right margin keeps the text clear of the two buttons. Each takes 30dp plus a 5dp
			// margin, 70dp together, so 90dp leaves 20dp of space.
			searchEditParams.setMargins(m_core.dpToPixel(context, 3), 0, m_core.dpToPixel(context, 90), 0);
			
			searchLayout.addView(searchEditText, searchEditParams);
			RelativeLayout.LayoutParams searchLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			searchLayoutParams
					.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			searchLayoutParams
					.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			middlePanel.addView(searchLayout, searchLayoutParams);
	
			
			pageLabel = new TextView(c);
			if(typeface != null)
				pageLabel.setTypeface(typeface);
			pageLabel.setPadding(m_core.dpToPixel(context, 10), 0,
					0, m_core.dpToPixel(context, 5));
			pageLabel.setTextColor(Color.BLACK);
			pageLabel.setId(93847);
			pageLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 16));
			RelativeLayout.LayoutParams pageLabelParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			pageLabel.setText(m_core.getLang()== 0 ? "검색을 시작하십시요.": "Start searching.");
			pageLabelParams.addRule(RelativeLayout.BELOW, searchLayout.getId());
			middlePanel.addView(pageLabel, pageLabelParams);

			bookmarkListView = new ListView(c);
			bookmarkListView.setPadding(0, 0, 0, m_core.dpToPixel(context, 10));
			RelativeLayout.LayoutParams bookmarkParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			bookmarkParams.setMargins(m_core.dpToPixel(context, 2), 0, m_core.dpToPixel(context, 2), 0);
			// The list is pinned both below pageLabel and to the parent bottom, so it fills the
			// space between them.
			bookmarkParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			bookmarkParams.addRule(RelativeLayout.BELOW, pageLabel.getId());
			middlePanel.addView(bookmarkListView, bookmarkParams);


			RelativeLayout.LayoutParams middlePanelParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			contentPanel.addView(middlePanel, middlePanelParams);


			//페이지탭
			bottomPanel = new RelativeLayout(context);
			bottomPanel.setVisibility(LinearLayout.INVISIBLE);
			bottomPanel.setBackgroundDrawable(drawable);
			
	
			contentPanel.addView(bottomPanel, RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		// Runs after all three panels are inside contentPanel.
		if(this.typeface != null)
			{
				changeFont(contentPanel);
				 
			}
			
			// The outline panel is the one shown first, but outlineTabButton stays enabled until
			// it is clicked.
			menuPanel.setVisibility(LinearLayout.VISIBLE);
			
		}catch(Exception e)
		{
			// Failures are logged at info level only, and the method returns normally.
			Log.i("WINDPDFREADER",Log.getStackTraceString(e));
		}
 
	}

	 
	private boolean openDocument(String pathToOpen, String hsmKey) {
		try {
			// No dialog is shown in this case, only a log line.
			if (m_pPDFDoc == null) {
				Log.e("WINDPDFREADER", "m_pPDFDoc is null");
				return false;
			}

			String message;
			try {
				// Lets the checked exceptions below be caught although no call here declares them
				if (false) {
					throw (passwordException) null;
				}
				if (false) {
					throw (invalidLicenseException) null;
				}
				// The key is stored before the open is attempted, so it stays set even when the
				// open fails.
				documentPassword = hsmKey;
				m_pPDFDoc.setCurrentViewTool(0);

				// The library is initialised once, before the first open, with
				// InitLibrary(8192*2048), which is 16,777,216. Later opens skip both calls.
				if(!m_core.IsInitLibrary())
				{
					m_core.InitInReaderActivity();
					this.m_core.InitLibrary(8192*2048);
				}
				
				int openState = 0;
				// The streaming branch leaves encrypted, isLocked, encryptPasswordType and
				// permission as they were. A streamed document keeps the flags of whatever was
				// opened before it.
				if (document.isStreaming()) {
					openState = m_pPDFDoc.openPDFStreamDoc(document.getStreamingDocId(),
							document.getStreamingClass());
				} else {
					openState = m_pPDFDoc.openPDFDoc(pathToOpen, hsmKey);

					// With a null hsmKey the document is always marked as neither encrypted nor
					// locked, whatever openPDFDoc returned.
					if (hsmKey != null && openState == 1) {
						encrypted = true;
						isLocked = true;
						encryptPasswordType = m_core.getEncryptPasswordType(m_pPDFDoc
								.getPDFDocHandle());
						permission = m_core.getEncryptPermission(m_pPDFDoc
								.getPDFDocHandle());
					} else {
						encrypted = false;
						isLocked = false;
					}
				}

				// Only openState 0 counts as failure, and every other value is accepted as opened.
				// For a plain file, encryption is recognised only when a key was passed and
				// openState is exactly 1.
				if (openState == 0) {
					showMessageDialog("파일을 열 수 없습니다.", "Cannot open document. path: " + pathToOpen);
					Log.e("WINDPDFREADER", "Open error: " + pathToOpen);
					return false;
				} 

				// OutlineActivityData is cleared only after a successful open.
				OutlineActivityData.set(null);
				return true;
			}catch (passwordException e) {
				throw e;
			}catch (invalidLicenseException e) {
				Log.e("WINDPDFREADER", Log.getStackTraceString(e));
				message = "라이선스 기간이 만료되었거나 올바르지 않는 라이선스입니다.";
			}catch (Exception e) {
				Log.e("WINDPDFREADER", Log.getStackTraceString(e));
				message = "파일을 열 수 없습니다.";
			}
			// Reached only from the licence and generic catch blocks, and always returns false.
			showMessageDialog(message, "라이선스 기간이 만료되었거나 올바르지 않는 라이선스입니다.");
			return false;
		} catch (Throwable undeclared) {
			throw rethrow$(undeclared);
		}
	}

}
