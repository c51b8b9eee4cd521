/*
 * Gesture layer of the page reader that turns touches on page views into actions on the shared
 * WindPDFView and its document. Child callbacks keep each page view's search boxes, link
 * highlighting, high-quality patch and resources in step with the page that is displayed or
 * settled. A confirmed single tap is resolved in a fixed order: tools 4, 22 and 13, then
 * annotTool, then, for tools 0 and 3, form widgets, bottom-edge page turns, links behind a
 * confirmation dialog, and finally the custom view. The scaling flag is raised by a pinch and
 * lowered on ACTION_DOWN; while it is raised, taps go straight to the base class.
 */
package com.ixvazo.reader.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvazo.reader.common.PageHistory;
import com.ixvazo.reader.core.internal.PDFDocument;
import com.ixvazo.reader.core.view.PDFPageView;
import com.ixvazo.reader.core.view.ReaderView;
import com.ixvazo.reader.search.SearchTaskResult;

class PageReaderView extends ReaderView {
    final WindPDFView pdfView;
    /**
     * Raised in onScaleBegin and lowered on the next ACTION_DOWN that reaches the end of
     * onTouchEvent. While raised, single taps skip all tool, widget and link handling, and scrolls
     * do not call onPageScroll.
     */
    private boolean scaling;

    PageReaderView(WindPDFView pdfView, Context context, PDFDocument pdfDocument) {
        super(context, pdfDocument);
        this.pdfView = pdfView;
    }

    /**
     * Runs for page view i. Only the page whose number matches the current search result gets its
     * boxes; every other page gets null, so boxes left from an earlier search disappear. Link
     * highlighting is on only in HIGHLIGHT display mode.
     */
    public void onChildSetup(int i, View view) {
        if (SearchTaskResult.get() != null && SearchTaskResult.get().pageNumber == i)
            ((PDFPageView) view).setSearchBoxes(SearchTaskResult.get().searchBoxes);
        else
            ((PDFPageView) view).setSearchBoxes(null);

        ((PDFPageView) view).setLinkHighlighting(pdfView.displayMode == TextSelectMode.HIGHLIGHT);
    }

    /**
     * Does nothing until m_pPDFDoc exists. Moving away from the search hit's page drops the result
     * before resetupChildren, so the re-setup clears the boxes.
     */
    public void onMoveToChild(int i) {
        if (pdfView.m_pPDFDoc == null) {
            return;
        } else {
            moveToTop();
            pdfView.setCurrentPage(i);
            if (SearchTaskResult.get() != null && SearchTaskResult.get().pageNumber != i) {
                SearchTaskResult.set(null);
                resetupChildren();
            }
            return;
        }
    }

    /**
     * A settled page view gets its high-quality patch. onUnsettle removes that patch when the view
     * starts to move, and onNotInUse frees the view's resources once it leaves use.
     */
    public void onSettle(View view) {
        ((PDFPageView) view).addHq(false);
    }

    public void onUnsettle(View view) {
        ((PDFPageView) view).removeHq();
    }

    public void onNotInUse(View view) {
        ((PDFPageView) view).releaseResources();
    }

    /**
     * Every early return skips the base handler at the end. Tools 4, 22 and 13, a tap claimed by
     * annotTool, and all form-widget paths end early. Edge page turns, links, plain taps and other
     * unclaimed tools fall through to super.
     */
    public boolean onSingleTapConfirmed(MotionEvent motionevent) {
        if (pdfView.m_readerView == null) {
            return true;
        }

        // Any annotation popup left from an earlier tap is hidden first, whatever this tap goes on
        // to do.
        if(pdfView.m_popupWindow != null){
            pdfView.m_popupWindow.setVisibility(View.INVISIBLE);
        }

        // Once a text-field dialog builder has been made, each tap hides the soft keyboard tied to
        // textField.
        if (pdfView.mAlertDialog != null) {
            pdfView.hideKeyboard(pdfView.textField);
        }

        if (pdfView.m_pPDFDoc.isPreviewMode())
            return true;

        if (scaling) {
            return super.onSingleTapConfirmed(motionevent);
        }

        PDFPageView pdfPageView = (PDFPageView) pdfView.m_readerView.getDisplayedView();
        if (pdfPageView == null)
            return true;
        Point patchedStartPos = pdfPageView.GetPatchedStartPos();
        Point viewMargin = pdfPageView.GetViewMarginTopLeft();
        // The index is chosen from the tap's Y coordinate, unlike onLongPress, which uses the
        // displayed index alone.
        int displayPageIndex = pdfView.m_readerView.getDisplayedViewIndex(motionevent.getY());
        Point patchViewSize = pdfPageView.GetPatchViewSize();
        int pdfPage = pdfView.m_pPDFDoc.GetPDFPage(displayPageIndex);
        PointF oriTappedPt = new PointF(motionevent.getX(), motionevent.getY());
        // The conversion uses the patch start minus the view margin as origin, together with the
        // page view's size. tappedPt is then shared by all tool branches below.
        PointF tappedPt = pdfView.m_core.WindPDFDeviceToPagePointF(pdfPage, displayPageIndex,
                patchedStartPos.x - viewMargin.x, patchedStartPos.y - viewMargin.y, pdfPageView.getWidth(), pdfPageView.getHeight(),
                0, oriTappedPt);

        // Tool 4 drops a note at the tapped page point, using the view's current icon colour and
        // name and the core's user. It then redraws the page and consumes the tap.
        if (pdfView.m_pPDFDoc.getCurrentViewTool() == 4) {
            PointF notetappedPt = pdfView.m_core.WindPDFDeviceToPagePointF(pdfPage, displayPageIndex,
                    patchedStartPos.x - viewMargin.x, patchedStartPos.y - viewMargin.y, pdfPageView.getWidth(), pdfPageView.getHeight(),
                    0, oriTappedPt);

            pdfView.m_pPDFDoc.addNote(pdfPage, displayPageIndex, notetappedPt, pdfView.noteIconColor, pdfView.noteIconName, pdfView.m_core.getUser(), "Note", "");
            pdfPageView.updatePartOfPage(null, true);
            return true;
        }
        else if (pdfView.getCurrentViewTool() == 22) {
            pdfView.annotTool.onTap(pdfPageView, displayPageIndex, tappedPt);
            return true;
        }
        else if (pdfView.m_pPDFDoc.getCurrentViewTool() == 13) {
            // Tool 13 hands the tapped point to saveAlert with the fileAttach kind and consumes
            // the tap.
            pdfView.saveAlert(displayPageIndex, "fileAttach", "", tappedPt, 0);
            return true;
        }
        else if (pdfView.annotTool.onTap(pdfPageView, displayPageIndex, tappedPt)) {
            return true;
        }
        else if (pdfView.getCurrentViewTool() == 0 || pdfView.getCurrentViewTool() == 3) {
            int handle = pdfView.m_pPDFDoc.GetAnnotHandleAtPos(pdfPage, tappedPt);
            // A non-zero handle means an annotation lies under the tap. Zero moves on to the edge
            // zones and links.
            if (handle != 0) {
                String testStr = "";
                int type = pdfView.m_core.getWidgetType(handle);
                // 1: checkbox, 2: radio button, 3: text field
                switch (type) {
                    case 1:
                        // A successful toggle or radio selection redraws the page and returns
                        // false at once. A failure only records a message for the log below.
                        if (pdfView.m_core.toggleCheckbox(pdfPage, handle)) {
                            pdfPageView.updatePartOfPage(null, false);
                            return false;
                        } else {
                            testStr = "failed toggleCheckbox";
                        }
                        break;
                    case 2:
                        if (pdfView.m_core.selectRadioButton(pdfPage, handle)) {
                            pdfPageView.updatePartOfPage(null, false);
                            return false;
                        } else testStr = "failed SelectRadioButton";
                        break;
                    case 3:
                        String textFieldValue = pdfView.m_core.getTextFieldValue(handle);
                        // A null value only logs a failure. Otherwise a dialog is built around the
                        // shared textField, pre-filled with the field's current value.
                        if (textFieldValue != null) {
                            Log.i("WINDPDFREADER", "get Textfieldvalue  = " + textFieldValue);
                            RelativeLayout mLayout = new RelativeLayout(pdfView.getContext());
                            TextView textView = new TextView(pdfView.getContext());
                            pdfView.createTextfieldAlert(mLayout, textView);
                            pdfView.textField.setText(textFieldValue);
                            pdfView.mAlertDialog = new AlertDialog.Builder(pdfView.getContext());
                            final AlertDialog ad = pdfView.mAlertDialog.create();
                            ad.setCustomTitle(textView);
                            ad.setView(mLayout);
                            // The button at BUTTON_POSITIVE only dismisses the dialog. The one at
                            // BUTTON_NEGATIVE writes textField into this page's field through
                            // TextFieldConfirmListener, which needs the page, handle and view
                            // captured here.
                            ad.setButton(AlertDialog.BUTTON_POSITIVE, "취소", new CancelDialogListener(this, ad));
                            ad.setButton(AlertDialog.BUTTON_NEGATIVE, "확인", new TextFieldConfirmListener (this, pdfPage, handle, pdfPageView, ad));
                            ad.show();

                            return false;
                        } else {
                            testStr = "get annootHandle failed";
                        }
                        break;
                    default:
                        testStr = "createAnnotRenderView";
                        // any other annotation opens its popup at the right of the page
                        PopupWindow popup = new PopupWindow(pdfView.getContext());
                        pdfView.openRenderPopup(handle, (int) motionevent.getX(), (int) motionevent.getY(),
                                new RectF(pdfPageView.getLeft(), pdfPageView.getTop(), pdfPageView.getRight(), pdfPageView.getBottom()), popup, pdfView.m_core.getAnnotLock(handle));
                        // Keeping the popup's content view lets every later gesture callback hide
                        // it.
                        pdfView.m_popupWindow = popup.getContentView();
                }

                // Reached after a widget failure or after opening a popup. The tap still returns
                // false without running the base handler.
                Log.i("WINDPDFREADER", testStr);
                return false;
            } else if (!pdfView.m_pPDFDoc.isTapMovePageLock() && !pdfView.m_pPDFDoc.isMovePageLock() && !pdfView.m_pPDFDoc.isTouchLock() && motionevent.getX() < super.getWidth() / 8 && motionevent.getY() > super.getHeight() * 4 / 8) {
                super.moveToPrevious();
            } else if (!pdfView.m_pPDFDoc.isTapMovePageLock() && !pdfView.m_pPDFDoc.isMovePageLock() && motionevent.getX() > super.getWidth() * 7 / 8 && motionevent.getY() > super.getHeight() * 4 / 8 && !pdfView.m_pPDFDoc.isTouchLock()) {
                super.moveToNext();
            } else {
                if (pdfPageView != null)
                    pdfView.m_LinkResult = pdfPageView.hitLinkPage(motionevent.getX(), motionevent.getY());

                if (pdfView.m_LinkResult != null) {
                    // The flag stops dialogs from stacking. It is cleared by the dialog buttons, by
                    // its cancel (back key, touch outside) or by the same-page branch below.
                    if (!pdfView.m_isLinkDialogShowing) {
                        // A dialog is shown for links to other pages and for non-goto links. A
                        // goto link to the current page jumps at once in the else branch.
                        if (pdfView.m_LinkResult.m_pageNumber != pdfView.m_pPDFDoc.m_currentPageIndex || pdfView.m_LinkResult.m_type != pdfPageView.WINDPDF_LINK_GOTO) {
                            pdfView.m_isLinkDialogShowing = true;
                            TextView tv = new TextView(pdfView.getContext());
                            tv.setTextColor(0xff1186b1);
                            tv.setPadding(pdfView.m_core.dpToPixel(pdfView.getContext(), 10), pdfView.m_core.dpToPixel(pdfView.getContext(), 10), 0, pdfView.m_core.dpToPixel(pdfView.getContext(), 10));

                            // dpToPixel yields pixels, hence COMPLEX_UNIT_PX. The title is 20dp on
                            // tablets and 22dp otherwise. The message is 22dp with 10dp top and
                            // bottom padding on tablets, and 25dp with 35dp top padding otherwise.
                            if(pdfView.m_core.isTablet){
                                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, pdfView.m_core.dpToPixel(pdfView.getContext(), 20));
                            }else{
                                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, pdfView.m_core.dpToPixel(pdfView.getContext(), 22));
                            }

                            if(pdfView.m_typeface != null){
                                tv.setTypeface(pdfView.m_typeface);
                            }

                            TextView tv2 = new TextView(pdfView.getContext());
                            tv2.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

                            if(pdfView.m_core.isTablet){
                                tv2.setPadding(0, pdfView.m_core.dpToPixel(pdfView.getContext(), 10), 0, pdfView.m_core.dpToPixel(pdfView.getContext(), 10));
                                tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, pdfView.m_core.dpToPixel(pdfView.getContext(), 22));
                            }else{
                                tv2.setPadding(0, pdfView.m_core.dpToPixel(pdfView.getContext(), 35), 0, 0);
                                tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, pdfView.m_core.dpToPixel(pdfView.getContext(), 25));
                            }

                            if(pdfView.m_typeface != null){
                                tv2.setTypeface(pdfView.m_typeface);
                            }

                            tv.setText("링크 이동");

                            if (pdfView.m_LinkResult.m_type == pdfPageView.WINDPDF_LINK_GOTO) {
                                // The addition is evaluated before the concatenation, so
                                // zero-based page 4 shows as 5.
                                String msg = pdfView.m_LinkResult.m_pageNumber + 1 + " 페이지로 이동합니다";
                                tv2.setText(msg);
                            } else if (pdfView.m_LinkResult.m_type == pdfPageView.WINDPDF_LINK_URI) {
                                String msg = pdfView.m_LinkResult.m_url + " 으로 이동합니다.";
                                tv2.setText(msg);
                            }

                            // LinkClickListener also receives the tapped pdfPage, which it uses to
                            // convert the link's position from page to device coordinates.
                            AlertDialog.Builder dlg = new AlertDialog.Builder(pdfView.getContext())
                                    .setCustomTitle(tv).setView(tv2)
                                    .setPositiveButton("확인", new LinkClickListener (this, pdfPageView, pdfPage))
                                    .setNegativeButton("취소", new LinkDialogCancelListener (this))
                                    .setOnCancelListener(new LinkDialogCancelListener (this));

                            dlg.show();
                        } else {
                            pdfView.m_isLinkDialogShowing = true;
                            //같은 페이지 내일경우 알림 notice
                            PageHistory curHistory = new PageHistory (pdfView.m_LinkResult.m_pageNumber, new PointF(pdfView.m_LinkResult.m_lt));
                            pdfView.m_pPDFDoc.addPageHistory(curHistory);
                            Toast.makeText(pdfView.getContext(), "같은 페이지내로 이동입니다.", Toast.LENGTH_SHORT).show();
                            // The link's top-left page point is turned into device coordinates,
                            // then shifted by half the patch view size. A 1000x1400 patch adds 500
                            // and 700 before moveToPos.
                            Point httdpt = pdfView.m_core.WindPDFPageToDevicePoint(pdfPage, pdfView.m_pPDFDoc.m_currentPageIndex, 0, 0, pdfPageView.getWidth(), pdfPageView.getHeight(), 0, pdfView.m_LinkResult.m_lt);
                            Point httPatchViewSize = pdfPageView.GetPatchViewSize();
                            httdpt.x += httPatchViewSize.x / 2;
                            httdpt.y += httPatchViewSize.y / 2;
                            moveToPos(httdpt.x, httdpt.y);
                            pdfView.m_isLinkDialogShowing = false;
                        }
                    }
                } else {
                    // A tap on no link and no widget shows the custom view and reports the tap.
                    pdfView.showCustomView();
                    pdfView.onTapped();
                }
            }
        }

        return super.onSingleTapConfirmed(motionevent);
    }

    public boolean onDoubleTap(MotionEvent motionevent) {
        if (pdfView.m_popupWindow != null) pdfView.m_popupWindow.setVisibility(View.INVISIBLE);
        // Preview mode consumes double taps, so the base handler never runs.
        if (pdfView.m_pPDFDoc.isPreviewMode())
            return true;
        return super.onDoubleTap(motionevent);
    }

    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (pdfView.m_popupWindow != null)
            pdfView.m_popupWindow.setVisibility(View.INVISIBLE);
        // A fling reaches the base class only with tool 0 and no touch lock; otherwise it is
        // consumed unhandled.
        if (pdfView.m_pPDFDoc.isTouchLock() || pdfView.getCurrentViewTool() != 0)
            return true;
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    public void onLongPress(MotionEvent motionevent) {
        if (pdfView.m_pPDFDoc.isPreviewMode()) {
            return;
        }
        if (pdfView.m_popupWindow != null)
            pdfView.m_popupWindow.setVisibility(View.INVISIBLE);

        PDFPageView pdfPageView = (PDFPageView) pdfView.m_readerView.getDisplayedView();
        if (pdfPageView == null) return;

        // No text-block lookup happens while the page is still loading.
        if (pdfPageView.isPageLoading())
            return;

        Point patchedStartPos = pdfPageView.GetPatchedStartPos();
        Point viewMargin = pdfPageView.GetViewMarginTopLeft();

        int displayPageIndex = pdfView.m_readerView.getDisplayedViewIndex();
        int pdfPage = pdfView.m_pPDFDoc.GetPDFPage(displayPageIndex);
        PointF oriTappedPt = new PointF(motionevent.getX(), motionevent.getY());
        PointF tappedPt = pdfView.m_core.WindPDFDeviceToPagePointF(pdfPage, displayPageIndex,
                patchedStartPos.x - viewMargin.x, patchedStartPos.y - viewMargin.y, pdfPageView.getWidth(), pdfPageView.getHeight(),
                0, oriTappedPt);

        // A block rect with positive width and height means text lies under the press. An empty
        // rect leaves the long press with no effect.
        RectF meta = pdfView.m_pPDFDoc.getCurrentTextBlockRect(displayPageIndex, tappedPt);
        if (meta.width() > 0 && meta.height() > 0) {
            // Scrolling is disabled before the full-size TextBlockSelectView overlay is added over
            // the reader.
            setScrollingDisabled();
            Rect frame = new Rect();
            Window window = ((Activity) pdfView.getContext()).getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(frame);
            int statusBarHeight = window.findViewById(android.R.id.content).getTop() + frame.top;
            int leftHeight = window.findViewById(android.R.id.content).getLeft();
            // -1 is MATCH_PARENT for both sizes. With the reader tab on, the overlay starts to the
            // right of the sidebar, so it does not cover the sidebar.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
            if(WindPDFOutFunc.USEREADERVIEWTAB){
                layoutParams.addRule(RelativeLayout.RIGHT_OF, pdfView.sidebarLayout.getId());
            }
            pdfView.addView(new TextBlockSelectView(pdfView, this, pdfPageView, displayPageIndex, meta), layoutParams);

        }
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (pdfView.m_popupWindow != null)
            pdfView.m_popupWindow.setVisibility(View.INVISIBLE);

        // Page-scroll reports are sent even under touch lock, because this runs before the lock
        // check, but not during a pinch.
        if (!scaling)
            pdfView.onPageScroll();

        if (pdfView.m_pPDFDoc.isTouchLock())
            return true;

        // Tool 5 consumes scrolls before the end-of-document check and the base scroll.
        if (pdfView.getCurrentViewTool() == 5)
            return true;
        // A scroll that brings the last page's bottom into view reaches the end of the document.
        View cv = getDisplayedView();
        // cv.getBottom() - distanceY is the bottom after this scroll. Bottom 1200, distanceY 50
        // and height 1160 give 1150 <= 1160, so onScrolledToBottom fires, and it may fire on each
        // such scroll event.
        if (cv != null && getDisplayedViewIndex() == getAdapter().getCount() - 1 && cv.getBottom() - distanceY <= getHeight())
            pdfView.onScrolledToBottom();
        return super.onScroll(e1, e2, distanceX, distanceY);
    }


    public boolean onScale(ScaleGestureDetector scalegesturedetector) {
        if (pdfView.m_popupWindow != null)
            pdfView.m_popupWindow.setVisibility(View.INVISIBLE);
        // Touch lock and preview mode consume the scale gesture, so the base class never sees it.
        if (pdfView.m_pPDFDoc.isTouchLock() || pdfView.m_pPDFDoc.isPreviewMode())
            return true;
        return super.onScale(scalegesturedetector);
    }

    public boolean onScaleBegin(ScaleGestureDetector scalegesturedetector) {
        if (pdfView.m_popupWindow != null)
            pdfView.m_popupWindow.setVisibility(View.INVISIBLE);
        scaling = true;
        return super.onScaleBegin(scalegesturedetector);
    }

    public boolean onTouchEvent(MotionEvent motionevent) {
        if (pdfView.m_popupWindow != null)
            pdfView.m_popupWindow.setVisibility(View.INVISIBLE);

        int actionMasked = motionevent.getActionMasked();

        // Preview mode bypasses annotTool and form handling and leaves the scaling flag as it is.
        if (pdfView.m_pPDFDoc.isPreviewMode())
            return super.onTouchEvent(motionevent);

        // the drag tools draw instead of scrolling
        if (pdfView.annotTool.onTouch(motionevent))
            return true;

        if (actionMasked == MotionEvent.ACTION_DOWN) {
            // With a form loaded, each ACTION_DOWN on a loaded page is passed to the form filler
            // as a move to the touched page point. Here the view margin is taken off the touch
            // point.
            if (pdfView.m_pPDFDoc.isFormLoaded()) {
                PDFPageView pdfPageView = (PDFPageView) pdfView.m_readerView.getDisplayedView();
                if (pdfPageView != null && !pdfPageView.isPageLoading()) {
                    Point patchedStartPos = pdfPageView.GetPatchedStartPos();
                    Point viewMargin = pdfPageView.GetViewMarginTopLeft();

                    int displayPageIndex = pdfView.m_readerView.getDisplayedViewIndex();
                    int pdfPage = pdfView.m_pPDFDoc.GetPDFPage(displayPageIndex);

                    PointF tappedPt = new PointF(motionevent.getX() - viewMargin.x, motionevent.getY() - viewMargin.y);
                    tappedPt = pdfView.m_core.WindPDFDeviceToPagePointF(pdfPage, displayPageIndex, patchedStartPos.x, patchedStartPos.y, pdfPageView.getWidth(), pdfPageView.getHeight(), 0, tappedPt);

                    pdfView.m_pPDFDoc.FormFillOnMouseMove(pdfPage, 0, tappedPt.x, tappedPt.y);
                }
            }

            // Cleared on every ACTION_DOWN that annotTool did not consume, so a pinch's flag lasts
            // until the next finger goes down.
            scaling = false;
        }

        return super.onTouchEvent(motionevent);
    }
}
