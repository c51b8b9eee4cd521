package com.ixvazo.reader.core;

/**
 * One row of the settings menu: type 0 is a section title, 1 an item with its description.
 */
class SettingItem {
    final WindPDFView owner;

    int type;
    String trailText;// after text
    String leadText;// pre text

    public SettingItem(WindPDFView windPDFView, int type, String pretxt, String aftertxt)
    {
        owner = windPDFView;
        this.type = type;
        leadText = pretxt;
        trailText = aftertxt;
    }
}
