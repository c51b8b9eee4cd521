/*
 * Shows one document page as a stack of child views: a base image of the whole page at fit scale,
 * a high-quality patch image covering only the part visible in the parent, and an optional loading
 * indicator. setPage sizes the page and starts the base render and a background link lookup, while
 * addHq and updatePartOfPage render the visible patch into hqBitmap and record its geometry in
 * mPatchViewSize and mPatchArea. onLayout uses that geometry to place the patch and drops it when
 * the view size no longer matches. Search and link highlights are painted onto copies of either
 * bitmap. Subclasses supply the actual rendering through drawPage, updatePage and getLinkInfo.
 */
package com.ixvazo.reader.core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ixvazo.reader.common.AsyncTask;
import com.ixvazo.reader.common.BitmapHolder;
import com.ixvazo.reader.common.LinkInfo;
import com.ixvazo.reader.common.Resource;
import com.ixvazo.reader.common.SignInfo;
import com.ixvazo.reader.core.WindPDFOutFunc;
import com.ixvazo.reader.core.internal.PDFDocument;
import com.ixvazo.reader.search.SearchItem;

import java.util.List;

abstract public class PageView extends ViewGroup {
	protected Context mContext = null;
	
    /**
     * Same Point object the caller passed in; setParentSize changes it in place, so every holder
     * of the reference sees the new size.
     */
    protected Point  parentSize;
    /**
     * Page size scaled to fit inside parentSize; onMeasure reads it, so it must be set by blank or
     * setPage before the first measure.
     */
    protected Point  baseSize;
    /**
     * Size the base bitmap is rendered at; equals baseSize unless fitToView is on.
     */
    Point  scaledSize;
    protected float  fitScale;
    ImageView pageImage = null;
    /**
     * Holds the base page bitmap; the holder is replaced or emptied when the image is rebuilt or
     * released.
     */
    BitmapHolder pageBitmap = null;
    public AsyncTask mGetLinkInfo = null;
    
    /**
     * View size at the moment the patch was rendered; onLayout compares it with the current size
     * to detect a zoom.
     */
    public Point mPatchViewSize = null;
	/**
	 * Visible part of the view, in view-local coordinates, that hqImage covers.
	 */
	public Rect mPatchArea = null;
    protected ImageView hqImage = null;
    protected BitmapHolder hqBitmap = null;

    View  loadingIndicator;

    protected int pageIndex;
    private boolean isBlank;
    /**
     * Filled by the background task started in setPage; null until it finishes or after the page
     * changes.
     */
    private LinkInfo linkInfos[];
    private RectF searchBoxes[];
    protected abstract LinkInfo[] getLinkInfo();

    protected View overlayView = null;
    private boolean linkHighlighting;
    
	final Handler mHandler = new Handler();
	
	public WindPDFOutFunc m_core = null;
	protected PDFDocument m_pPDFDoc = null;
	protected ReaderInterface m_readerView = null;
	
	// Typed, so execute passes its arguments in arrays of the types the tasks take
	protected AsyncTask<Void, Void, Void>   pageTask;
    protected AsyncTask<PatchParams, Void, PatchParams>   hqTask;
   
    private boolean fitToView = false;
    /**
     * Zoom limits; setPage recomputes them for each page when fitToView is on.
     */
    public float m_minScale = 1;
	public float m_maxScale = 10;
	
	/**
	 * Guarded by the synchronized accessors below because render tasks and the UI can both touch
	 * it.
	 */
	private boolean loading = false;
	
	public PointF mPageSize = null;	// Size of page at 100% zoom

	/**
	 * When set, the next addHq rebuilds the patch even if its size is unchanged.
	 */
	protected boolean hqResetNeeded = false;
	
	/**
	 * Always throws: a page view needs the parent size, document and reader view that only the
	 * other constructor receives.
	 */
	public PageView(Context context) throws Exception {
        super(context);
        throw new Exception("did not supported.");
    } 
    
	public PageView(Context context, Point parentSize, PDFDocument pdfDoc, ReaderInterface readerView, boolean fitToView) {
        super(context);
        mContext = context;
        this.parentSize = parentSize;
        setBackgroundColor(Color.WHITE);
        pageBitmap = new BitmapHolder();
        hqBitmap   = new BitmapHolder();
        // The native core comes from a shared instance rather than one per page.
        m_core = WindPDFOutFunc.getInstance();

        m_pPDFDoc = pdfDoc;
        m_readerView = readerView;
        this.fitToView = fitToView;
    }
    
	/**
	 * Returns the recorded patch size, or else the fit size: with fitToView, width becomes the
	 * parent width and height the scaled page height if smaller, e.g. base 600x800 in a 1080x1920
	 * parent gives scale 1.8 and 1080x1440.
	 */
	public Point GetPatchViewSize() {
    	if(mPatchArea != null) {
    	   return new Point(mPatchArea.width(), mPatchArea.height());
    	} else {
    	   int width = baseSize.x;
		   int height = baseSize.y;
		   if(fitToView) {
			   width  = parentSize.x;
			   height = parentSize.y;
			   float scale = (float)(parentSize.x) / (float)(baseSize.x);
			   if (parentSize.y > (float)(baseSize.y) * scale) {
				   height = (int)((float)(baseSize.y) * scale);
		   	   }
		   }
    	   return new Point(width, height);
    	}
    }

	/**
	 * Gives the offset of the visible part inside this view: a negative left or top becomes that
	 * many pixels, a non-negative one becomes zero, e.g. left -300, top 50 gives (300, 0).
	 */
	public Point GetPatchedStartPos() {
		Point patchedStartPos = new Point(getLeft(), getTop());
		if (patchedStartPos.x < 0) {
			patchedStartPos.x = Math.abs(patchedStartPos.x);
		} else {
			patchedStartPos.x = 0;
		}
		if (patchedStartPos.y < 0) {
			patchedStartPos.y = Math.abs(patchedStartPos.y);
		} else {
			patchedStartPos.y = 0;
		}
		
		return patchedStartPos;
    }
	
	public Point GetViewMarginTopLeft() {
		return null;
	}
	
	/**
	 * Returns the first link of a goto or URI type whose area contains the point; other link types
	 * are never hit, and null comes back before the links are loaded.
	 */
	public LinkInfo GethitLinkPage(PointF currPoint) {
		if(linkInfos == null) return null;
		
    	for (LinkInfo l: linkInfos) {
    		if(l.m_type == WINDPDF_LINK_GOTO || l.m_type == WINDPDF_LINK_URI) {
    			if (l.contains(currPoint.x, currPoint.y))
    			   return l;
    		}
		}
    	return null;
    }
	
	/**
	 * Scans for the first sign of type 7 or 8 containing the point; if that sign is disabled it
	 * returns -1 at once without checking later signs.
	 */
	public int GethitSign(PointF currPoint, List signInfos) {
		if(signInfos == null) return -1;    	
		for (int i = 0; i < signInfos.size(); i++) {
    		if(((SignInfo)signInfos.get(i)).m_type == 7 || ((SignInfo)signInfos.get(i)).m_type == 8) {
    			if(((SignInfo)signInfos.get(i)).contains(currPoint.x, currPoint.y))
    			{
    				if(((SignInfo)signInfos.get(i)).enable)
    				    return i;
    				else
    					return -1;
    			}
    		}
		}
    	return -1;
    }

    public void addHq(boolean update) {
        // The view's rectangle in parent coordinates, which may start at negative values when
        // scrolled or zoomed.
        Rect area = new Rect(getLeft(), getTop(), getRight(), getBottom());
        setLoadingPage(true);
        // Create patch bitmap if needed
        Point patchViewSize = new Point(area.width(), area.height());
        // Starts as the whole parent area; intersecting it with the view leaves only the visible
        // part.
        Rect patchArea = new Rect(0, 0, parentSize.x, parentSize.y);
                        		
        // Intersect and test that there is an intersection (skipped when a reset is pending)
        if (!hqResetNeeded && !patchArea.intersect(area)) {
        	setLoadingPage(false);
            return;
        }
                        		
        // Offset patch area to be relative to the base bitmap
        patchArea.offset(-area.left, -area.top);
                        
        // Rect.equals and Point.equals return false for a null argument, so the first call after
        // removeHq always counts as changed.
        boolean sizeChanged = !patchArea.equals(mPatchArea) || !patchViewSize.equals(mPatchViewSize);

        // Update if required patch bitmap doesn't match required size
        if (sizeChanged || hqResetNeeded || update) {
        	// Stop the drawing of previous patch if still going
            if (hqTask != null) {
            	// Cancels the older patch render so two tasks never draw into hqBitmap at once.
            	hqTask.cancel(true);
                hqTask = null;
            }

            if (hqBitmap == null)
            	hqBitmap = new BitmapHolder();
            
            if (hqImage == null) {
                // A freshly created patch image also gets a fresh holder.
                hqImage = new WatermarkImageView(mContext);
                hqImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                hqBitmap.setBm(null);
                hqBitmap = new BitmapHolder();
                addView(hqImage);
         	}
        	hqBitmap.setBm(null);
       		hqImage.setImageBitmap(null);
            
           	hqResetNeeded = false;
            
           	hqTask = new PatchRenderTask(this);
            // The patch renders on the thread pool, so this method returns before the patch
            // exists.
            hqTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 
            		               new PatchParams(patchViewSize, patchArea, true));
        } else {
        	// Nothing to render, so the loading flag set at the top is cleared here.
        	setLoadingPage(false);
        }
    }
    public void addHq(boolean update, int pdfPage, int pageIndex) { 
    }

    public void blank(int page) {
        if (pageTask != null) {
        	pageTask.cancel(true);
        	pageTask = null;
        }
        
        if (hqTask != null) {
            hqTask.cancel(true);
            hqTask = null;
        }
        
        isBlank = true;
        pageIndex = page;
        // Gives onMeasure a size to use before any page has been set; after this baseSize is the
        // same object as parentSize.
        if (baseSize == null)
            baseSize = parentSize;

        if (pageImage != null) {
        	if(pageBitmap != null) {
        		// Recycles the bitmaps at once to free their memory, so the images are cleared
        		// right after.
        		if(pageBitmap.getBm() != null)
        		   pageBitmap.getBm().recycle();
        		pageBitmap.setBm(null);
        	}
    		pageImage.setImageBitmap(null);
        }

        if (hqImage != null) {
        	if(hqBitmap != null) {
        		if(hqBitmap.getBm() != null)
        			hqBitmap.getBm().recycle();
        		hqBitmap.setBm(null);
        	}
        	hqImage.setImageBitmap(null);
        }
        
        // The built-in spinner is added only when the document does not use its own indicator, and
        // only once per view.
        if (!m_pPDFDoc.getUseCustomIndicator()) {
        	if (loadingIndicator == null) {
            	loadingIndicator = new ProgressBar(mContext);
                ((ProgressBar)loadingIndicator).setIndeterminate(true);
                ShapeDrawable d = new ShapeDrawable(new RoundRectShape(new float[]{10, 10, 10, 10, 10, 10, 10, 10}, null, null));
                d.setPadding(20, 20, 20, 20);
                d.getPaint().setColor(Resource.INDICATOR_BACKGRD_COLOR);
                loadingIndicator.setBackgroundDrawable(d);
                addView(loadingIndicator);
            }
        }
    }

    /**
     * Subclasses render into the holder: sizeX and sizeY give the full rendered page size, and the
     * patch arguments the sub-rectangle to draw.
     */
    protected abstract void drawPage(BitmapHolder bh, int sizeX, int sizeY,
            int patchX, int patchY, int patchWidth, int patchHeight, int width, int height, boolean drawFromPDFIfCacheNone);

    /**
     * Like drawPage, with dirtyRect limiting the redraw (null for all of it) and isPatched telling
     * a patch render from a base render.
     */
    protected abstract void updatePage(BitmapHolder bh, int sizeX, int sizeY,
            int patchX, int patchY, int patchWidth, int patchHeight, Rect dirtyRect, int width, int height, boolean updateFromPDFIfCacheNone, boolean isPatched);

    /**
     * Re-renders the base bitmap at scaledSize; a non-null rect is in page coordinates and is
     * mapped to base-bitmap pixels first, then the highlights are repainted on the base image.
     */
    public void entireViewUpdate(Rect rect) {
		if (pageTask != null) {
			pageTask.cancel(true);
			pageTask = null;
		}

		if (pageBitmap == null) {
			pageBitmap = new BitmapHolder();
		}

		if (pageImage == null) {
			pageBitmap.setBm(null);
			pageImage = new WatermarkImageView(mContext);
			pageImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
			pageBitmap = new BitmapHolder();
			addView(pageImage);
		}
		pageImage.setImageBitmap(null);

		if (rect == null) {
			updatePage(pageBitmap, scaledSize.x, scaledSize.y, 0, 0, scaledSize.x, scaledSize.y, null, 0, 0, false, false);
		} else {
			// Views are indexed by page index, while the core wants the document's own page
			// number, so it is looked up first.
			int pdfPageIndex = m_pPDFDoc.GetPDFPage(pageIndex);
			Rect rectPDF = m_core.WindPDFPageToDeviceRect(pdfPageIndex, pageIndex, 0, 0, scaledSize.x, scaledSize.y, 0, rect);
			updatePage(pageBitmap, scaledSize.x, scaledSize.y, 0, 0, scaledSize.x, scaledSize.y, rectPDF, 0, 0, false, false);
		}

		updateSearchNLinkHighlight(false);
    }

    public int getPage() {
        return pageIndex;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int w = right-left;
        int h = bottom-top;

        // The base image always fills the view; its scale type stretches the smaller bitmap to
        // fit.
        if (pageImage != null)
            pageImage.layout(0, 0, w, h);
        
        if(mPatchViewSize != null) {
        	// A size differing from when the patch was made means the view was zoomed, so the
        	// patch no longer lines up and is dropped.
        	if (mPatchViewSize.x != w || mPatchViewSize.y != h) {
        		// Zoomed since patch was created
            	if(hqImage != null) {
            		if(hqBitmap != null)
            		   hqBitmap.setBm(null);
            		hqImage.setImageBitmap(null);
            	}
            	mPatchViewSize = null;
            	mPatchArea = null;
            } else if (hqImage != null && mPatchArea != null) {
            	hqImage.layout(mPatchArea.left, mPatchArea.top, mPatchArea.right, mPatchArea.bottom);
            }
        }

        if (loadingIndicator != null) {
            int lw = loadingIndicator.getMeasuredWidth();
            int lh = loadingIndicator.getMeasuredHeight();
            // Centres the indicator, e.g. w=1000 and lw=100 give left 450, right 550.
            loadingIndicator.layout((w-lw)/2, (h-lh)/2, (w+lw)/2, (h+lh)/2);
        } else {
        	if(hqImage != null) {
        		// With no indicator, the patch is brought above the base image so its sharper
        		// pixels show.
        		bringChildToFront(hqImage);
        	}
        }
    }

    @Override
    protected void onMeasure(int w, int h) {
        int width = baseSize.x;
        // An unspecified mode means the parent sets no limit, so the page's own base size is used.
        if (View.MeasureSpec.getMode(w) != View.MeasureSpec.UNSPECIFIED)
            width = View.MeasureSpec.getSize(w);

        int height = baseSize.y;
        if (View.MeasureSpec.getMode(h) != View.MeasureSpec.UNSPECIFIED)
            height = View.MeasureSpec.getSize(h);

        setMeasuredDimension(width, height);

        if (loadingIndicator != null) {
            // The indicator may take at most half the parent's shorter side.
            int size = Math.min(parentSize.x, parentSize.y)/2;
            loadingIndicator.measure(View.MeasureSpec.AT_MOST | size,
                    View.MeasureSpec.AT_MOST | size);
        }
    }

    /**
     * Unlike blank, this also removes the child views and drops the holders, so setPage or
     * entireViewUpdate must recreate them before the next render.
     */
    public void releaseResources() {
    	if (pageTask != null) {
        	pageTask.cancel(true);
        	pageTask = null;
    	}
        
    	if (hqTask != null) {
            hqTask.cancel(true);
            hqTask = null;
    	}
        
        isBlank = true;
        // Resets the page to 0 rather than keeping the old one.
        pageIndex = 0;
        if (baseSize == null)
            baseSize = parentSize;
        
        if (pageImage != null){
    		pageImage.setImageBitmap(null);
    		removeView(pageImage);
    	}

    	if(pageBitmap != null) {
    		if(pageBitmap.getBm() != null)
    		   pageBitmap.getBm().recycle();
    		pageBitmap.setBm(null);
    	}
    	pageImage = null;
    	pageBitmap = null;

        if (hqImage != null) {
        	hqImage.setImageBitmap(null);
        	removeView(hqImage);
        }
    	if(hqBitmap != null) {
    		if(hqBitmap.getBm() != null)
    		   hqBitmap.getBm().recycle();
    		hqBitmap.setBm(null);
    	}
    	hqImage = null;
    	hqBitmap = null;

        if (loadingIndicator != null) {
        	removeView(loadingIndicator);
        	loadingIndicator = null;
        }
    }

    /**
     * Clearing the recorded patch geometry makes the next addHq treat the size as changed and
     * render a fresh patch.
     */
    public void removeHq() {
    	if (hqTask != null) {
            hqTask.cancel(true);
            hqTask = null;
        }
        mPatchViewSize = null;
        mPatchArea = null;

        if (hqImage != null) {
        	hqBitmap.setBm(null);
        	hqImage.setImageBitmap(null);
        }
    }

    public void setLinkHighlighting(boolean f) {
        linkHighlighting = f;
        if (overlayView != null)
            overlayView.invalidate();
    }

    public void setSearchBoxes(RectF searchBoxes[]) {
        this.searchBoxes = searchBoxes;
        if (overlayView  != null)
            overlayView.invalidate();
    }

	public synchronized boolean isPageLoading() {
		return loading;
	}
    
	public synchronized void setLoadingPage(boolean isLoading) {
    	this.loading = isLoading;
    }
	
    /**
     * Cancels the old render and link lookup first, so a late result for the previous page cannot
     * land on this one.
     */
    public boolean setPage(int page, PointF size) {
    	if (pageTask != null) {
        	pageTask.cancel(true);
        	pageTask = null;
    	}
        
    	if (mGetLinkInfo != null) {
    		mGetLinkInfo.cancel(true);
    		mGetLinkInfo = null;
        }
    	
    	mPageSize = size;
    	
    	setLoadingPage(true);
        isBlank = false;
        linkInfos = null;
        pageIndex = page;
        // The page's links load beside the render; taps and the link areas use them once loaded
        mGetLinkInfo = new AsyncTask<Void, Void, LinkInfo[]>() {
            @Override
            protected LinkInfo[] doInBackground(Void... params) {
                return getLinkInfo();
            }

            @Override
            protected void onPostExecute(LinkInfo[] links) {
                // Once links arrive, highlights are redrawn on the base image and, if a patch is
                // recorded, on the patch too.
                linkInfos = links;
                updateSearchNLinkHighlight(false);
                if (mPatchArea != null)
                    updateSearchNLinkHighlight(true);
            }
        };
        mGetLinkInfo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

        if (pageImage == null) {
            pageImage = new WatermarkImageView(mContext);
            pageImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            addView(pageImage);
        }

        // Calculate scaled size that fits within the screen limits
        // This is the size at 100% zoom
        fitScale = Math.min((float)(parentSize.x)/mPageSize.x, (float)(parentSize.y)/mPageSize.y);
        // E.g. a 612x792 page in a 1080x1920 parent: ratios 1.765 and 2.424 give fitScale 1.765
        // and baseSize 1080x1397.
        baseSize = new Point((int)(mPageSize.x * fitScale), (int)(mPageSize.y * fitScale));
        scaledSize = baseSize;
        if (fitToView) {
        	// The maximum stays 10 unless the previous minimum had reached 10, in which case it
        	// becomes one above it.
        	m_maxScale = (m_minScale < 10) ? 10 : (m_minScale + 1);
        	// Fit-to-width zoom: the minimum scale makes the base width fill the parent, capped at
        	// the maximum; for the example above it is 1.0.
        	m_minScale = Math.min(parentSize.x/(float)(baseSize.x), m_maxScale);
        	// Only the page currently displayed pushes its scale to the reader view.
        	if (m_readerView.getDisplayedViewIndex() == this.pageIndex) {
        		m_readerView.setCurrentScale(m_minScale);
        	}
        	// For the same example: min(1920/612, 1080/792) = 1.364, giving scaledSize 834x1080.
        	float scale = Math.min(parentSize.y/mPageSize.x, parentSize.x/mPageSize.y);
            scaledSize = new Point((int)(mPageSize.x * scale), (int)(mPageSize.y * scale));
        } else {
        	m_minScale = 1;
        	m_maxScale = 10;
        }

        if(pageBitmap == null)
        	pageBitmap = new BitmapHolder();
        pageBitmap.setBm(null);
        pageImage.setImageBitmap(null);
        
        pageTask = new PageRenderTask(this);
        // Runs on the thread pool; requestLayout makes the parent re-measure with the new
        // baseSize.
        pageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        requestLayout();
        
        return true;
    }
    
    /**
     * baseSize may be this same object after blank, so it changes too.
     */
    public void setParentSize(int newX, int newY) {
        parentSize.x = newX;
        parentSize.y = newY;
    }
    
    /**
     * Re-renders the whole base bitmap; pageImage must already exist, as it is used without a null
     * check.
     */
    public void update(boolean bitmap) {
    	// Cancel pending render task
        if (pageTask != null) {
        	pageTask.cancel(true);
    		pageTask = null;
        }
        if (hqTask != null) {
            hqTask.cancel(true);
            hqTask = null;
        }
        
        if(pageBitmap == null)
        	pageBitmap = new BitmapHolder();
        pageBitmap.setBm(null);
        pageImage.setImageBitmap(null);

        updatePage(pageBitmap, scaledSize.x, scaledSize.y, 0, 0, scaledSize.x, scaledSize.y, null, 0, 0, false, false);
        updateSearchNLinkHighlight(false);
    }
    
    /**
     * Renders the visible part of the view into the patch bitmap, records its geometry, then
     * re-renders the base bitmap over the same dirty region.
     */
    public synchronized void updatePartOfPage(Rect rect, boolean bitmap) {
    	Rect area = new Rect(getLeft(), getTop(), getRight(), getBottom());
		Point patchViewSize = new Point(area.width(), area.height());
		Rect patchArea = new Rect(0, 0, parentSize.x, parentSize.y);
				
		// Intersect and test that there is an intersection
		if (!patchArea.intersect(area)) {
			// The view lies wholly outside the parent, so there is nothing visible to patch.
			return;
		}
        
		// Offset patch area to be relative to the pageImage.bitmap base
        patchArea.offset(-area.left, -area.top);
        
        // Stop the drawing of the previous patch (if there is one)
        if (hqTask != null) {
            hqTask.cancel(true);
            hqTask = null;
        }

        if (hqBitmap == null)
        	hqBitmap = new BitmapHolder();
        
        // Create the hqImage if there isn't one
        if (hqImage == null) {
        	hqBitmap.setBm(null);
            hqImage = new WatermarkImageView(mContext);
            hqImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            hqBitmap = new BitmapHolder();
            addView(hqImage);
     	}
     	hqImage.setImageBitmap(null);
        
        // Passes the patch as a window into a page the size of the whole view, with rect as the
        // dirty region.
        updatePage(hqBitmap, patchViewSize.x, patchViewSize.y,
	           	       patchArea.left, patchArea.top,
	           	       patchArea.width(), patchArea.height(),
	           	       rect, 0, 0, bitmap, true);
        
        // Recorded here so onLayout and the highlight painter use the same geometry as the render.
        mPatchViewSize = patchViewSize;
        mPatchArea = patchArea;
		
        updateSearchNLinkHighlight(true);

        // Layout to ensure the (resized) hqImage is correctly displayed
		hqImage.layout(mPatchArea.left, mPatchArea.top, mPatchArea.right, mPatchArea.bottom);
		
		if (rect == null) {
			// Update(Re-Render) the entire view bitmap
			entireViewUpdate(rect);
    	} else {
    		Point patchedStartPos = GetPatchedStartPos();
    		// Grows the dirty rect by one pixel on each side, e.g. (10,10,20,20) to (9,9,21,21),
    		// so the redraw covers its edges.
    		rect.inset(-1, -1);
    		int pdfPageIndex = m_pPDFDoc.GetPDFPage(pageIndex);
		    // Maps the device rect to page coordinates, taking the visible offset and view size
		    // into account; entireViewUpdate maps it back into base-bitmap pixels.
		    Rect rectPDF = m_core.WindPDFDeviceToPageRect(pdfPageIndex, pageIndex, patchedStartPos.x, patchedStartPos.y, getWidth(), getHeight(), 0, rect);
		    entireViewUpdate(rectPDF);
		}
	}
    
    /**
     * Repaints search and link highlights onto a copy of the patch bitmap when isPatchImg is set,
     * otherwise onto a copy of the base bitmap, then shows that copy.
     */
    public synchronized void updateSearchNLinkHighlight(boolean isPatchImg) {
    	int innerViewIndex = pageIndex;
    	float divide_fac = 0.0f;
    	
    	if (isPatchImg) {
    		// For the patch a divisor of 2 is replaced by 1.5; every other value, and the base
    		// image, use the core's divisor unchanged.
    		if(m_core.RESOLUTIONDIVIDE == 2) {
    			divide_fac = 1.5f;
    		}
    		else {
    			divide_fac = m_core.RESOLUTIONDIVIDE;
    		}
    	} else {
    		divide_fac = m_core.RESOLUTIONDIVIDE;
    	}

    	Paint paint = new Paint();
    	paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.DKGRAY);
		paint.setAlpha(80);

		// Scales link coordinates from page units to patch pixels, divided by the same factor as
		// the patch mapping.
		float widthFac = getWidth() / m_pPDFDoc.GetPageSize(innerViewIndex).x / divide_fac;
    	
    	List m_searchItem = m_pPDFDoc.m_searchItem;
    	List m_currentPageSearchItem = m_pPDFDoc.m_currentPageSearchItem;
    	
    	Paint paint_search = new Paint();
    	paint_search.setColor(0xff3770b7);
    	paint_search.setAlpha(80);
    	
    	Paint paint_search2 = new Paint();
    	paint_search2.setColor(0xfff1a78d);
    	paint_search2.setAlpha(80);
    	
		if (isPatchImg && hqImage != null && hqBitmap.getBm() != null) {
			// Copy of the patch bitmap to draw the highlights on
			Bitmap bitmap = Bitmap.createBitmap(hqBitmap.getBm());

			// painting for search result
			if(m_searchItem.size()>0) {
				Canvas canvas = new Canvas(bitmap);
				// Starts at index 1, so the first entry is never drawn; title entries are skipped
				// too.
				for (int i=1; i<m_searchItem.size(); i++) {
					SearchItem s = (SearchItem)m_searchItem.get(i);
					if(s.bTitle) continue;
					if (s.m_pageIndex == innerViewIndex) {
						SearchItem highlight = m_pPDFDoc.getSelectedSearchItem();
						boolean bSel = highlight != null && s.equals(highlight);
						// The selected result uses the second paint; other results on this page
						// use the first.
						if (bSel) {
							// Draw Highlight
							RectF[] rectF = s.m_textRect;
							for (int j=0; j<rectF.length; j++) {
								int pdfPageIndex = m_pPDFDoc.GetPDFPage(innerViewIndex);
								// Maps each text box from page space into patch pixels, using the
								// patch offset and view size scaled down by divide_fac.
								RectF rectPDF = m_core.WindPDFPageToDeviceRectF(pdfPageIndex, innerViewIndex, 
										(int)(mPatchArea.left / divide_fac), (int)(mPatchArea.top / divide_fac), 
										(int)(mPatchViewSize.x / divide_fac), (int)(mPatchViewSize.y / divide_fac), 0, rectF[j]);
								canvas.drawRect(rectPDF, paint_search2);
							}
						}
						else {
							// Draw search boxes
							RectF[] rectF = s.m_textRect;
							for (int j=0; j<rectF.length; j++) {
								int pdfPageIndex = m_pPDFDoc.GetPDFPage(innerViewIndex);
								RectF rectPDF = m_core.WindPDFPageToDeviceRectF(pdfPageIndex, innerViewIndex, 
										(int)(mPatchArea.left / divide_fac), (int)(mPatchArea.top / divide_fac), 
										(int)(mPatchViewSize.x / divide_fac), (int)(mPatchViewSize.y / divide_fac), 0, rectF[j]);
								canvas.drawRect(rectPDF, paint_search);
							}
						}
					} else if (s.m_pageIndex > innerViewIndex) {
						break;
					}
				}
			}
			// paint for the current-page search result
			if(m_currentPageSearchItem.size()>0) {
				Canvas canvas = new Canvas(bitmap);
				// Only the item at the document's current index is drawn, and only if it lies on
				// this page.
				SearchItem s = (SearchItem)m_currentPageSearchItem.get(m_pPDFDoc.m_currentPageSearchIndex);
				if (s.m_pageIndex == innerViewIndex) {
					// Draw Highlight
					RectF[] rectF = s.m_textRect;
					for (int j=0; j<rectF.length; j++) {
						int pdfPageIndex = m_pPDFDoc.GetPDFPage(innerViewIndex);
						RectF rectPDF = m_core.WindPDFPageToDeviceRectF(pdfPageIndex, innerViewIndex, 
								(int)(mPatchArea.left / divide_fac), (int)(mPatchArea.top / divide_fac), 
								(int)(mPatchViewSize.x / divide_fac), (int)(mPatchViewSize.y / divide_fac), 0, rectF[j]);
						canvas.drawRect(rectPDF, paint_search);
					}
				}
			}
			// Links are outlined only while the core's link mode is on and links have loaded.
			if (m_core.isOnLink && linkInfos != null && linkInfos.length>0) { 
				// Outline the links, shifted into patch coordinates
				Canvas canvas = new Canvas(bitmap);
				for (int i=0; i<linkInfos.length; i++) {
					LinkInfo linkInfo = linkInfos[i];
					RectF rect = new RectF(linkInfo.left*widthFac, linkInfo.top*widthFac, linkInfo.right*widthFac, linkInfo.bottom*widthFac);
					// Shifts each outline by the patch offset so it lands in patch-local pixels.
					canvas.drawRect(new RectF(rect.left - mPatchArea.left/divide_fac, rect.top - mPatchArea.top/divide_fac, rect.right - mPatchArea.left/divide_fac, rect.bottom - mPatchArea.top/divide_fac), paint);
				}
			}
			// Shows the painted copy; hqBitmap itself keeps the unpainted render.
			hqImage.setImageBitmap(bitmap);
		}

		if (!isPatchImg && pageImage != null && pageBitmap.getBm() != null) {
			// Copy of the page bitmap to draw the highlights on
			Bitmap bitmap = Bitmap.createBitmap(pageBitmap.getBm());

			if(m_searchItem.size()>0) {
				Canvas canvas = new Canvas(bitmap);
				
				for (int i=1; i<m_searchItem.size(); i++) {
					SearchItem s = (SearchItem)m_searchItem.get(i);
					if(s.bTitle) continue;
					
					if (s.m_pageIndex == innerViewIndex) {
						SearchItem highlight = m_pPDFDoc.getSelectedSearchItem();
						boolean bSel = highlight != null && s.equals(highlight);
						if (bSel){
							// Draw Highlight
							RectF[] rectF = s.m_textRect;
							for (int j=0; j<rectF.length; j++) {
								int pdfPageIndex = m_pPDFDoc.GetPDFPage(innerViewIndex);
								// On the base image, the mapping starts at the origin and uses
								// scaledSize divided by divide_fac.
								RectF rectPDF = m_core.WindPDFPageToDeviceRectF(pdfPageIndex, innerViewIndex, 
										0, 0, (int)(scaledSize.x / divide_fac), (int)(scaledSize.y / divide_fac), 0, rectF[j]);
								canvas.drawRect(rectPDF, paint_search2);
							}
						} 
						else {
							// Draw search boxes
							RectF[] rectF = s.m_textRect;
							for (int j=0; j<rectF.length; j++) {
								int pdfPageIndex = m_pPDFDoc.GetPDFPage(innerViewIndex);
								RectF rectPDF = m_core.WindPDFPageToDeviceRectF(pdfPageIndex, innerViewIndex, 
									0, 0, (int)(scaledSize.x / divide_fac), (int)(scaledSize.y / divide_fac), 0, rectF[j]);
								canvas.drawRect(rectPDF, paint_search);
							}
						}
					} else if (s.m_pageIndex > innerViewIndex) {
						break;
					}
				}
			}
			// paint for the current-page search result
			if(m_currentPageSearchItem.size()>0) {
				Canvas canvas = new Canvas(bitmap);
				SearchItem s = (SearchItem)m_currentPageSearchItem.get(m_pPDFDoc.m_currentPageSearchIndex);
				if (s.m_pageIndex == innerViewIndex) {
					// Draw Highlight
					RectF[] rectF = s.m_textRect;
					for (int j=0; j<rectF.length; j++) {
						int pdfPageIndex = m_pPDFDoc.GetPDFPage(innerViewIndex);
						RectF rectPDF = m_core.WindPDFPageToDeviceRectF(pdfPageIndex, innerViewIndex, 
								0, 0, (int)(scaledSize.x / divide_fac), (int)(scaledSize.y / divide_fac), 0, rectF[j]);
						canvas.drawRect(rectPDF, paint_search);
					}
				}
			}
			
			if (m_core.isOnLink && linkInfos != null && linkInfos.length>0) {	
				// Outline the links
				Canvas canvas = new Canvas(bitmap);
				
				// Scales from page units to bitmap pixels, e.g. a 1080-pixel bitmap of a
				// 612-unit-wide page gives about 1.765.
				float widthFactor = (float)(bitmap.getWidth()) /(float) (mPageSize.x);
				for (int i=0; i<linkInfos.length; i++) {
					LinkInfo linkInfo = linkInfos[i];
					RectF rect = new RectF(linkInfo.left*widthFactor, linkInfo.top*widthFactor, linkInfo.right*widthFactor, linkInfo.bottom*widthFactor);
					canvas.drawRect(rect, paint);
				}
			}
			// Shows the painted copy; pageBitmap keeps the unpainted render.
			pageImage.setImageBitmap(bitmap);
		}
    }
    
    @Override
    public boolean isOpaque() {
        return true;
    }

	/**
	 * Same teardown as releaseResources, but it also cancels the link lookup and leaves pageIndex
	 * unchanged.
	 */
	public void onDestroyView(boolean showMainView) {
        if(pageTask != null) {
        	pageTask.cancel(true);
        	pageTask = null;
        }
        
        if(hqTask != null) {
            hqTask.cancel(true);
            hqTask = null;
        }
        
        if(mGetLinkInfo != null) {
        	mGetLinkInfo.cancel(true);
        	mGetLinkInfo = null;
        }
        
        if(pageImage != null) {
    		pageImage.setImageBitmap(null);
    		removeView(pageImage);
    	}
    	if(pageBitmap != null) {
    		if(pageBitmap.getBm() != null)
    		   pageBitmap.getBm().recycle();
    		pageBitmap.setBm(null);
    	}
    	pageImage = null;
    	pageBitmap = null;
    	
        if(hqImage != null) {
        	hqImage.setImageBitmap(null);
        	removeView(hqImage);
        }
    	if(hqBitmap != null) {
    		if(hqBitmap.getBm() != null)
    		   hqBitmap.getBm().recycle();
    		hqBitmap.setBm(null);
    	}
    	hqImage = null;
    	hqBitmap = null;

		if (loadingIndicator != null) {
        	removeView(loadingIndicator);
        	loadingIndicator = null;
        }
	}
	
	/**
	 * The next addHq re-renders the patch even with unchanged geometry, and without the
	 * intersection test.
	 */
	public void nextTimeHQReset() {
		hqResetNeeded = true;
	}
	
	/**
	 * Link type codes checked against LinkInfo.m_type; only goto and URI links are hit-tested in
	 * GethitLinkPage.
	 */
	public int WINDPDF_LINK_NONE 		= 0;	
	public int WINDPDF_LINK_GOTO 		= 1;
	public int WINDPDF_LINK_URI 		= 2;
	public int WINDPDF_LINK_LAUNCH 		= 3;
	public int WINDPDF_LINK_NAMED 		= 4;
	public int WINDPDF_LINK_GOTOR 		= 5;
}
