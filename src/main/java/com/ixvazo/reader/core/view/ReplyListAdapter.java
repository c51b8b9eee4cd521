/*
 * Turns a flat list of ReplyItem entries into list rows. getView builds each row fresh: a gradient
 * box with title, number, spacer and date on one line and the reply text in a white box below,
 * with the left padding growing with the item's level to show nesting. The Roboto font is loaded
 * once from assets in the constructor and applied to every text view when present. The list is
 * held by reference and getCount reads its current size, so items the owner adds appear once the
 * list view asks again.
 */
package com.ixvazo.reader.core.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvazo.reader.core.WindPDFOutFunc;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

class ReplyListAdapter extends BaseAdapter {
    LayoutInflater inflater;
    /**
     * Raw list; getView casts each element to ReplyItem, so any other type throws
     * ClassCastException when its row is built.
     */
    ArrayList replies;
    Context context;
    /**
     * These ids only need to be unique within one row's detailLayout, where the RIGHT_OF and BELOW
     * rules look them up. Every row reuses them. 3000, 3003 and 3004 equal titleId, dateId and
     * contentId in ResponseAlertDialog, so change both sides together.
     */
    private int titleViewId = 3000;
    private int numberViewId = 3001;
    private int spacerViewId = 3002;
    private int dateViewId = 3003;
    private int contentViewId = 3004;
    private WindPDFOutFunc m_core = WindPDFOutFunc.getInstance();
    /**
     * Stays null when the asset can't be opened, and the text views then keep the default
     * typeface.
     */
    private Typeface typeface = null;

    ReplyListAdapter(Context context, ArrayList list) {
        replies = list;
        this.context = context;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        InputStream stream = null;
        AssetManager asset = this.context.getResources().getAssets();
        try {
            // Opening and closing the stream only checks that the asset exists; createFromAsset
            // then loads it by name, and an IOException skips the load.
            stream = asset.open("Roboto-Regular.ttf");
            if (stream != null) {
                stream.close();
                if (typeface == null) {
                    typeface = Typeface.createFromAsset(this.context.getAssets(),
                            "Roboto-Regular.ttf");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() { return replies.size(); }

    @Override
    public Object getItem(int position) {
        return replies.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift when items are inserted or removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // convertView is ignored; every call builds a new row tree, so rows carry no state from
        // earlier positions.
        RelativeLayout itemLayout = new RelativeLayout(context);
        RelativeLayout detailLayout = new RelativeLayout(context);
        detailLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        detailLayout.setPadding(
                m_core.dpToPixel(context, 7), m_core.dpToPixel(context, 7),
                m_core.dpToPixel(context, 7), m_core.dpToPixel(context, 7)
        );

        int colorTop = 0xfffaddbe;
        int colorBottom = 0xfffce8d1;
        int[] colorArr = {colorTop, colorBottom};

        GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
        // Top-to-bottom two-stop gradient painted behind the whole detail box, padding included.
        GradientDrawable gradient = new GradientDrawable(orientation, colorArr);

        detailLayout.setBackgroundDrawable(gradient);
        itemLayout.addView(detailLayout);

        TextView titleView = new TextView(context);
        titleView.setId(titleViewId);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        titleView.setTextColor(0xff800000);

        // The dpToPixel result is passed as raw pixels, so the system font scale does not change
        // the size.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 15));

        if (typeface != null) {
            titleView.setTypeface(typeface);
        }

        detailLayout.addView(titleView, titleParams);

        TextView numberView = new TextView(context);
        numberView.setId(numberViewId);
        RelativeLayout.LayoutParams numberParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // titleView.getId() is read right here, so setId on the title must come first; the number
        // follows the title with 5 dp on each side.
        numberParams.addRule(RelativeLayout.RIGHT_OF, titleView.getId());
        numberParams.setMargins(
                m_core.dpToPixel(context, 5), 0, m_core.dpToPixel(context, 5), 0
        );

        numberView.setTextColor(0xff800000);

        numberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 15));

        if (typeface != null) {
            numberView.setTypeface(typeface);
        }

        detailLayout.addView(numberView, numberParams);

        TextView spacerView = new TextView(context);
        spacerView.setId(spacerViewId);
        RelativeLayout.LayoutParams spacerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Chained to the number view, which is chained to the title, so the three read left to
        // right.
        spacerParams.addRule(RelativeLayout.RIGHT_OF, numberView.getId());

        spacerView.setTextColor(0xff800000);

        spacerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 15));

        if (typeface != null) {
            spacerView.setTypeface(typeface);
        }

        detailLayout.addView(spacerView, spacerParams);

        TextView dateView = new TextView(context);
        dateView.setId(dateViewId);
        RelativeLayout.LayoutParams dateParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The date is anchored to the right edge on its own, not chained to the title row.
        dateParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        dateView.setTextColor(0xff800000);

        dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 15));

        if (typeface != null) {
            dateView.setTypeface(typeface);
        }

        detailLayout.addView(dateView, dateParams);

        TextView contentView = new TextView(context);
        contentView.setId(contentViewId);
        RelativeLayout.LayoutParams content2Params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Placed below the title with a 7 dp gap; it fills the padded detail box's width.
        content2Params.addRule(RelativeLayout.BELOW, titleView.getId());
        content2Params.setMargins(0, m_core.dpToPixel(context, 7), 0, 0);
        contentView.setPadding(
                m_core.dpToPixel(context, 10), m_core.dpToPixel(context, 10),
                m_core.dpToPixel(context, 10), m_core.dpToPixel(context, 10)
        );

        contentView.setBackgroundColor(0xffffffff);

        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(context, 15));

        if (typeface != null) {
            contentView.setTypeface(typeface);
        }

        detailLayout.addView(contentView, content2Params);

        // Level 0 gets 2 dp on every side; any other level gets level × 30 dp on the left, so
        // level 2 gives 60 dp.
        if (((ReplyItem)(replies.get(position))).level == 0) {
            itemLayout.setPadding(m_core.dpToPixel(context, 2), m_core.dpToPixel(context, 2), m_core.dpToPixel(context, 2), m_core.dpToPixel(context, 2));
        } else {
            itemLayout.setPadding(((ReplyItem)(replies.get(position))).level * m_core.dpToPixel(context, 30), m_core.dpToPixel(context, 2), m_core.dpToPixel(context, 2), m_core.dpToPixel(context, 2));
        }

        spacerView.setText("");
        dateView.setText(((ReplyItem)replies.get(position)).date);
        titleView.setText(((ReplyItem)replies.get(position)).title);
        String content = "";
        // Null or empty content shows a fixed placeholder string so the white box is never blank.
        if (((ReplyItem)replies.get(position)).content == null ||
                ((ReplyItem)replies.get(position)).content.equals("")) {
            content = "내용 없음";
        } else {
            content = ((ReplyItem)replies.get(position)).content;
        }
        contentView.setText(content);

        return itemLayout;
    }
}
