package com.ixvazo.reader.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvazo.reader.common.AsyncTask;
import com.ixvazo.reader.common.LinkInfo;
import com.ixvazo.reader.common.TWTextView;
import com.ixvazo.reader.core.internal.PDFDocument;
import com.ixvazo.reader.core.pagelist.PageListAdapter;
import com.ixvazo.reader.core.view.PageAdapter;
import com.ixvazo.reader.core.view.ReaderInterface;
import com.ixvazo.reader.search.SearchAdapter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * RelativeLayout that hosts the page reader view, optional text and image watermark overlays and,
 * when USEREADERVIEWTAB is set, a left sidebar with a tab handle that toggles it.
 */
public class WindPDFView extends RelativeLayout {
    private WindPDFOutFunc m_core;

    public ReaderInterface m_readerView;

    private Handler uiHandler;
    private RelativeLayout menuPanel;
    private LinearLayout centerPane;
    private LinearLayout leftPane;

    private RelativeLayout bottomAnchor;

    private RelativeLayout tabHandle;
    public RelativeLayout m_contentsView;
    private LinearLayout sidebarLayout;

    private PageAdapter pageAdapter;

    private boolean contentReady;
    private boolean annotDeleteMode;

    private boolean m_bShowTab;

    private boolean m_bCustomUserViewVisible;
    private LinkInfo linkInfo;
    private PDFDocument m_pPDFDoc;
    private SearchAdapter searchAdapter;

    private String documentPassword;
    private int currentHitIndex;
    private int colorRedAlt;
    private int searchCount;

    private String currentTitle;
    // External storage root with a trailing slash
    private String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    private String[] itemNames;
    private String[] entryNames;
    private boolean fileLoaded;
    private File currentFile;

    private PageListAdapter pageListAdapter;

    private EditText pageRangeEdit;
    private AlertDialog alertDialog;
    private AlertDialog.Builder dialogBuilder;
    private LinearLayout middlePanel;
    private RelativeLayout bottomPanel;
    private LinearLayout bottomBar2;

    private Button pageIconButton;
    private ImageView pageIconLeft;
    private ImageView pageIconRight;

    private TextView pageCountLabel;
    private Context context;

    private ArrayList bookmarkList2;
    private AsyncTask loadTask;
    private boolean landscape;

    private LinearLayout sideTabLayout;

    private RelativeLayout bookmarkPanel;

    private ImageView leftIcon;
    private CheckBox rememberCheckBox;

    private String pendingText;

    /**
     * Builds the whole child tree; i is the view index shown first. this.context must be an
     * Activity, or the cast below throws ClassCastException.
     */
    final void initView(Context context, int i) {
        this.m_core.setReaderView(this);
        this.m_pPDFDoc.setWindPDFReaderView(this);
        this.setBackgroundColor(-3355444);
        Rect rect = new Rect();
        Window window = ((Activity) this.context).getWindow();
        // Determine the screen display region
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        // Initialize layout flags
        this.contentReady = false;
        this.annotDeleteMode = false;
        this.m_bShowTab = false;
        this.m_bCustomUserViewVisible = false;
        // Reset the current view tool
        this.m_pPDFDoc.setCurrentViewTool(0);

        // Make the content view
        this.m_contentsView = new RelativeLayout(context);

        // Message 2 is sent only when the document already holds search items.
        this.m_readerView = new PageReaderView(this, context, this.m_pPDFDoc);
        this.setTapMovePageLock(false);
        if (this.m_pPDFDoc.m_searchItem.size() > 0) {
            this.uiHandler.sendEmptyMessage(2);
        }
        this.m_readerView.setId(90001);
        // Set up the page layout
        this.pageAdapter = new PageAdapter(context, this.m_pPDFDoc, this.getResources().getConfiguration().orientation == 2, this.m_readerView);
        this.m_readerView.setAdapter(this.pageAdapter);

        // Set after setAdapter, so the index is applied once the adapter is in place.
        this.m_readerView.setDisplayedViewIndex(i);
        // Add the document reader view
        this.m_contentsView.addView((ViewGroup) this.m_readerView);

        // The ABOVE rules below read bottomAnchor's id, so bottomAnchor must be set before any
        // watermark with position 1 to 3 is placed.
        this.createNavigationBar();

        // The text watermark is added only for non-empty text; a border thickness of 0 gives a
        // plain TextView without a border.
        if (this.m_core.getTwtext().length() > 0) {
            TextView twTextView;
            if (this.m_core.getTwborderthickness() == 0) {
                twTextView = new TextView(this.context);
            } else {
                twTextView = new TWTextView(this.context, this.m_core.getTwborderthickness(), this.m_core.getTwbordercolor());
            }
            twTextView.setText(this.m_core.getTwtext());
            // Alpha is a percentage; the float cast avoids integer division, so 50 gives 0.5.
            twTextView.setAlpha((float) this.m_core.getTwalpha() / 100);
            twTextView.setTextColor(this.m_core.getTwfillcolor());
            if (this.m_core.getTwfont().length() > 0) {
                // The font file is applied before the bold and italic styles so they derive from
                // this face instead of being replaced by it.
                twTextView.setTypeface(Typeface.createFromFile(this.m_core.getTwfont()));
            }
            // Both flags use BOLD_ITALIC in a single call rather than two successive style calls.
            if (this.m_core.isTwbold() && this.m_core.isTwitalic()) {
                twTextView.setTypeface(twTextView.getTypeface(), Typeface.BOLD_ITALIC);
            } else {
                if (this.m_core.isTwbold()) {
                    twTextView.setTypeface(twTextView.getTypeface(), Typeface.BOLD);
                }
                if (this.m_core.isTwitalic()) {
                    twTextView.setTypeface(twTextView.getTypeface(), Typeface.ITALIC);
                }
            }
            // Zoom is a percentage, so a zoom of 100 keeps the configured font size.
            twTextView.setTextSize(this.m_core.getTwfontsize() * (this.m_core.getTwzoom() / 100));
            twTextView.setRotation(this.m_core.getTwrotate());
            // Offsets are added to the current position, so they shift the view from where the
            // layout rules place it.
            twTextView.setX(twTextView.getX() + this.m_core.getTwx());
            twTextView.setY(twTextView.getY() + this.m_core.getTwy());
            RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
            // Positions form a 3x3 grid: 1-3 bottom row above bottomAnchor, 4-6 vertical center,
            // 7-9 top; left, center, right within each row. Any other value adds no rule, leaving
            // the view at the parent's top left.
            switch (this.m_core.getTwposition()) {
                case 1:
                    relativeLayoutParams.addRule(ABOVE, this.bottomAnchor.getId());
                    relativeLayoutParams.addRule(ALIGN_PARENT_LEFT);
                    break;
                case 2:
                    relativeLayoutParams.addRule(ABOVE, this.bottomAnchor.getId());
                    relativeLayoutParams.addRule(CENTER_HORIZONTAL);
                    break;
                case 3:
                    relativeLayoutParams.addRule(ABOVE, this.bottomAnchor.getId());
                    relativeLayoutParams.addRule(ALIGN_PARENT_RIGHT);
                    break;
                case 4:
                    relativeLayoutParams.addRule(CENTER_VERTICAL);
                    relativeLayoutParams.addRule(ALIGN_PARENT_LEFT);
                    break;
                case 5:
                    relativeLayoutParams.addRule(CENTER_VERTICAL);
                    relativeLayoutParams.addRule(CENTER_HORIZONTAL);
                    break;
                case 6:
                    relativeLayoutParams.addRule(CENTER_VERTICAL);
                    relativeLayoutParams.addRule(ALIGN_PARENT_RIGHT);
                    break;
                case 7:
                    relativeLayoutParams.addRule(ALIGN_PARENT_TOP);
                    relativeLayoutParams.addRule(ALIGN_PARENT_LEFT);
                    break;
                case 8:
                    relativeLayoutParams.addRule(ALIGN_PARENT_TOP);
                    relativeLayoutParams.addRule(CENTER_HORIZONTAL);
                    break;
                case 9:
                    relativeLayoutParams.addRule(ALIGN_PARENT_TOP);
                    relativeLayoutParams.addRule(ALIGN_PARENT_RIGHT);
                    break;
            }
            // Added after the reader view, so the watermark draws on top of the pages.
            this.m_contentsView.addView((View) twTextView, (ViewGroup.LayoutParams) relativeLayoutParams);
        }
        // The image watermark is added only for a non-empty path; Drawable.createFromPath returns
        // null when the file cannot be decoded, leaving no background.
        if (this.m_core.getIwpath().length() > 0) {
            ImageView imageView = new ImageView(this.context);
            imageView.setBackgroundDrawable(Drawable.createFromPath(this.m_core.getIwpath()));
            imageView.setAlpha((float) this.m_core.getTwalpha() / 100);
            imageView.setRotation(this.m_core.getIwrotate());
            imageView.setScaleX(this.m_core.getIwzoom() / 100);
            imageView.setScaleY(this.m_core.getIwzoom() / 100);
            imageView.setX(imageView.getX() + this.m_core.getIwx());
            imageView.setY(imageView.getY() + this.m_core.getIwy());
            RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
            // Same 3x3 position grid as the text watermark.
            switch (this.m_core.getIwposition()) {
                case 1:
                    relativeLayoutParams.addRule(ABOVE, this.bottomAnchor.getId());
                    relativeLayoutParams.addRule(ALIGN_PARENT_LEFT);
                    break;
                case 2:
                    relativeLayoutParams.addRule(ABOVE, this.bottomAnchor.getId());
                    relativeLayoutParams.addRule(CENTER_HORIZONTAL);
                    break;
                case 3:
                    relativeLayoutParams.addRule(ABOVE, this.bottomAnchor.getId());
                    relativeLayoutParams.addRule(ALIGN_PARENT_RIGHT);
                    break;
                case 4:
                    relativeLayoutParams.addRule(CENTER_VERTICAL);
                    relativeLayoutParams.addRule(ALIGN_PARENT_LEFT);
                    break;
                case 5:
                    relativeLayoutParams.addRule(CENTER_VERTICAL);
                    relativeLayoutParams.addRule(CENTER_HORIZONTAL);
                    break;
                case 6:
                    relativeLayoutParams.addRule(CENTER_VERTICAL);
                    relativeLayoutParams.addRule(ALIGN_PARENT_RIGHT);
                    break;
                case 7:
                    relativeLayoutParams.addRule(ALIGN_PARENT_TOP);
                    relativeLayoutParams.addRule(ALIGN_PARENT_LEFT);
                    break;
                case 8:
                    relativeLayoutParams.addRule(ALIGN_PARENT_TOP);
                    relativeLayoutParams.addRule(CENTER_HORIZONTAL);
                    break;
                case 9:
                    relativeLayoutParams.addRule(ALIGN_PARENT_TOP);
                    relativeLayoutParams.addRule(ALIGN_PARENT_RIGHT);
                    break;
            }
            this.m_contentsView.addView((View) imageView, (ViewGroup.LayoutParams) relativeLayoutParams);
        }
        // The sidebar id is set before the RIGHT_OF rules below refer to it; the sidebar spans the
        // full height on the left.
        if (WindPDFOutFunc.USEREADERVIEWTAB) {
            this.sidebarLayout = new LinearLayout(this.context);
            this.sidebarLayout.setId(90007);
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{-12829636, -8750470});
            this.sidebarLayout.setBackgroundDrawable(gradientDrawable);
            this.sidebarLayout.setOrientation(LinearLayout.VERTICAL);
            RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(-2, -1);
            relativeLayoutParams.addRule(ALIGN_PARENT_LEFT);
            this.sidebarLayout.bringChildToFront((View) this.m_readerView);
            this.addView((View) this.sidebarLayout, (ViewGroup.LayoutParams) relativeLayoutParams);

            // If reading the resource throws IOException, the error is only logged and the stream
            // stays null.
            URL imgurl = this.getClass().getClassLoader().getResource("res/drawable-xxhdpi-v4/tabin.png");
            InputStream inputStream = null;
            try {
                inputStream = (InputStream) imgurl.getContent();
            } catch (IOException e) {
                Log.i("WINDPDFREADER", Log.getStackTraceString(e));
            }

            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            BitmapDrawable tabOpenDrawable = new BitmapDrawable(bitmap);

            this.tabHandle = new RelativeLayout(context);
            this.tabHandle.setOnClickListener(new ToggleClickListener(this));

            // The content view sits to the right of the sidebar
            relativeLayoutParams = new RelativeLayout.LayoutParams(-2, -1);
            relativeLayoutParams.addRule(RIGHT_OF, this.sidebarLayout.getId());
            this.addView((View) this.m_contentsView, (ViewGroup.LayoutParams) relativeLayoutParams);

            // INVISIBLE still takes part in layout, unlike the GONE used when applyTabVisibility
            // hides the sidebar.
            this.sidebarLayout.setVisibility(View.INVISIBLE);

            ImageView imageView = new ImageView(this.context);
            imageView.setBackgroundDrawable(tabOpenDrawable);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The 20x70 dp image sits inside a 40x80 dp handle, which is centered vertically just
            // right of the sidebar.
            relativeLayoutParams = new RelativeLayout.LayoutParams(this.m_core.dpToPixel(this.context, 20), this.m_core.dpToPixel(this.context, 70));
            this.tabHandle.addView((View) imageView, (ViewGroup.LayoutParams) relativeLayoutParams);
            relativeLayoutParams = new RelativeLayout.LayoutParams(this.m_core.dpToPixel(this.context, 40), this.m_core.dpToPixel(this.context, 80));
            relativeLayoutParams.addRule(CENTER_VERTICAL);
            relativeLayoutParams.addRule(RIGHT_OF, this.sidebarLayout.getId());
            this.addView((View) this.tabHandle, (ViewGroup.LayoutParams) relativeLayoutParams);
            this.showCustomView();
        } else {
            // Without the tab, the content view is added with default params and the sidebar is
            // never created.
            this.addView(this.m_contentsView);
        }
    }

    /**
     * Shows or hides the sidebar and, on portrait non-tablet screens, the navigation controls in
     * the opposite state.
     */
    private void applyTabVisibility(boolean showTab) {
        this.destroyAddingView();
        // annotDeleteMode is set after buildSidebar, so the sidebar is built only on the first
        // call.
        if (!this.annotDeleteMode) {
            this.buildSidebar(this.context);
            this.annotDeleteMode = true;
        }
        // Any running loadTask is cancelled and its reference dropped before the visibility
        // changes.
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }
        if (showTab) {
            this.sidebarLayout.setVisibility(View.VISIBLE);
            // The document flag and this view's flag are kept equal in both branches.
            this.m_pPDFDoc.m_bShowTab = true;
            this.m_bShowTab = true;
            // fitWidth runs in both branches after the visibility change.
            this.m_readerView.fitWidth();
            // Landscape and tablet screens keep their navigation controls visible while the
            // sidebar is shown.
            if (!this.landscape && !this.m_core.isTablet) {
                if (this.leftIcon != null) {
                    this.leftIcon.setVisibility(View.INVISIBLE);
                }
                // pageCountLabel is only touched when both page icons exist, and is assumed
                // non-null then.
                if (this.pageIconLeft != null && this.pageIconRight != null) {
                    this.pageIconLeft.setVisibility(View.INVISIBLE);
                    this.pageIconRight.setVisibility(View.INVISIBLE);
                    this.pageCountLabel.setVisibility(View.INVISIBLE);
                }
                if (this.sideTabLayout != null) {
                    this.sideTabLayout.setVisibility(View.INVISIBLE);
                }
                if (this.bottomBar2 != null) {
                    this.bottomBar2.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            this.sidebarLayout.setVisibility(View.GONE);
            this.m_pPDFDoc.m_bShowTab = false;
            this.m_bShowTab = false;
            this.m_readerView.fitWidth();
            if (!this.landscape && !this.m_core.isTablet) {
                if (this.leftIcon != null) {
                    this.leftIcon.setVisibility(View.VISIBLE);
                }
                if (this.pageIconLeft != null && this.pageIconRight != null) {
                    this.pageIconLeft.setVisibility(View.VISIBLE);
                    this.pageIconRight.setVisibility(View.VISIBLE);
                    this.pageCountLabel.setVisibility(View.VISIBLE);
                    if (this.pageIconButton != null) {
                        this.pageIconButton.setVisibility(View.VISIBLE);
                    }
                }
                if (this.sideTabLayout != null) {
                    this.sideTabLayout.setVisibility(View.VISIBLE);
                }
                if (this.bottomBar2 != null) {
                    this.bottomBar2.setVisibility(View.VISIBLE);
                }
            }
        }

    }
}
