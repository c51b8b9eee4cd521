package com.ixvazo.reader.core;

/**
 * The text around one match on pageNumber.
 */
class SearchResultInfo {
    final WindPDFView owner;

    int pageNumber;
    String trailText;// after text
    String leadText;// pre text

    public SearchResultInfo(WindPDFView windPDFView, int page, String pretxt, String aftertxt)
    {
        owner = windPDFView;
        pageNumber = page;
        leadText = pretxt;
        trailText = aftertxt;
    }
}
