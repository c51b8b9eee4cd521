/*
 * Confirm-button handler for the link dialog built in PageReaderView. It reads the link result
 * from the shared WindPDFView at click time. A goto link is added to page history and the reader
 * jumps to the target page at the link's position. A URI link opens through an ACTION_VIEW intent
 * when the network is available; otherwise a toast is shown.
 */
package com.ixvazo.reader.core;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.PointF;
import android.net.Uri;
import android.widget.Toast;

import com.ixvazo.reader.common.PageHistory;
import com.ixvazo.reader.core.view.PDFPageView;

class LinkClickListener implements DialogInterface.OnClickListener {
    //confirm button listener
    final PageReaderView readerView;

    private final PDFPageView pageView;
    private final int pageNumber;

    LinkClickListener(PageReaderView readerView, PDFPageView pageView, int pageNumber){
        this.readerView = readerView;
        this.pageView = pageView;
        this.pageNumber = pageNumber;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Cleared first, so the next tapped link can open a new dialog whichever branch runs
        // below.
        readerView.pdfView.m_isLinkDialogShowing = false ;
        if (readerView.pdfView.m_LinkResult.m_type == pageView.WINDPDF_LINK_GOTO) {
            PageHistory curHistory = new PageHistory (readerView.pdfView.m_LinkResult.m_pageNumber, new PointF(readerView.pdfView.m_LinkResult.m_lt));
            readerView.pdfView.m_pPDFDoc.addPageHistory(curHistory);
            // pageNumber is the PDF page that was tapped. The link's top-left point is converted
            // with this page view's size, then shifted by half the patch view size, as in the
            // same-page jump in PageReaderView.
            Point httdpt = readerView.pdfView.m_core.WindPDFPageToDevicePoint(pageNumber, readerView.pdfView.m_pPDFDoc.m_currentPageIndex, 0, 0, pageView.getWidth(), pageView.getHeight(), 0, readerView.pdfView.m_LinkResult.m_lt);
            Point httPatchViewSize = pageView.GetPatchViewSize();
            httdpt.x += httPatchViewSize.x / 2;
            httdpt.y += httPatchViewSize.y / 2;
            readerView.pdfView.m_readerView.setDisplayedViewIndex(readerView.pdfView.m_LinkResult.m_pageNumber, httdpt.x, httdpt.y);

        } else if (readerView.pdfView.m_LinkResult.m_type == pageView.WINDPDF_LINK_URI) {
            if (readerView.pdfView.m_LinkResult.m_url != null) {
                //외부 링크 이동 확인
                if(readerView.pdfView.isNetworkAvailable()){
                    Uri httpUrl = Uri.parse(readerView.pdfView.m_LinkResult.m_url.startsWith("http://") || readerView.pdfView.m_LinkResult.m_url.startsWith("https://") ? readerView.pdfView.m_LinkResult.m_url : "http://" + readerView.pdfView.m_LinkResult.m_url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, httpUrl);
                    readerView.pdfView.getContext().startActivity(intent);
                }else{
                    Toast.makeText(readerView.pdfView.getContext(), "네트워크 연결이 되지 않았습니다", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
