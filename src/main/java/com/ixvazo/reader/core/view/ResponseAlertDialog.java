/*
 * Reads one annotation's reply thread from the core and shows it in a list dialog, all from the
 * constructor. Each reply's modify date is reformatted and its replyId set to its parent's index,
 * the nearest earlier item one level up, or -1 at level 0. An empty thread shows one placeholder
 * row wired to the add-reply listener; otherwise clicks go to the edit listener. addReply numbers
 * a new child after its siblings, inserts it after the parent's subtree and sends it to the core,
 * while insertReply and removeReply shift replyId values so each still names the same item.
 */
package com.ixvazo.reader.core.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvazo.reader.core.WindPDFOutFunc;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ResponseAlertDialog extends View {
    Context context;
    int annotIndex;
    ArrayList<ReplyItem> replies;
    ListView listView;
    /** 1깊이는 +30dp, 2깊이는 +60dp (각 답글마다) */
    static ReplyListAdapter replyAdapter;
    InputMethodManager inputMethodManager;

    int titleId = 3000;
    int dateId = 3003;
    int contentId = 3004;
    final int idReply = 3005;
    WindPDFOutFunc m_core = WindPDFOutFunc.getInstance();
    CheckBox checkBox;
    /**
     * -1 until addReply runs; it then holds the parent index and finally the insert position.
     */
    int selectedIndex = -1;
    Typeface typeface = null;

    boolean enabled = false;
    String text = "";
    private ReplyItem reply;

    public ResponseAlertDialog(Context context, int annotIndex) {
        super(context);

        this.context = context;
        this.annotIndex = annotIndex;
        replies = new ArrayList<ReplyItem>();

        inputMethodManager = (InputMethodManager)this.context.getSystemService(
                Context.INPUT_METHOD_SERVICE);

        InputStream stream = null;
        AssetManager asset = this.context.getResources().getAssets();
        try {
            // Same font probe as ReplyListAdapter; a failed open leaves typeface null.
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

        for (int i = 0; i < m_core.getAnnotReplyCount(annotIndex); i++) {
            String dateString = m_core.getAnnotReplyModifydate(annotIndex, i);
            // Expects at least 14 characters: two prefix characters, then YYYYMMDDHHmm, rebuilt as
            // YYYY-MM-DD HH:mm; anything shorter throws StringIndexOutOfBoundsException.
            String YYYY = dateString.substring(2, 6);
            String MM = dateString.substring(6, 8);
            String DD = dateString.substring(8, 10);
            String HH = dateString.substring(10, 12);
            String mm = dateString.substring(12, 14);
            dateString = YYYY + "-" + MM + "-" + DD + " " + HH + ":" + mm;

            String author = m_core.getAnnotReplyAuthor(annotIndex, i);
            int level = m_core.getAnnotReplyLevel(annotIndex, i);
            String subj = m_core.getAnnotReplySubject(annotIndex, i);
            String contents = m_core.getAnnotReplyContents(annotIndex, i);

            reply = new ReplyItem(subj, author, contents, dateString, level);
            replies.add(reply);

            // Searches backwards for the parent: with levels 0,1,2,1, item 3 skips item 2 (level
            // 2) and item 1 (level 1) and links to item 0. A level-0 item gets -1 at the first
            // step; a child with no earlier item one level up keeps its replyId unchanged.
            if (i > 0) {
                for (int j = i - 1; j > -1; j--) {
                    if (level == 0) {
                        replies.get(i).replyId = -1;
                        break;
                    } else if (replies.get(j).level == level - 1) {
                        replies.get(i).replyId = j;
                        break;
                    }
                }
            }
        }

        if (replies.size() != 0) {
            // Item 0 never enters the search loop, so it is set to -1 here whatever its level.
            replies.get(0).replyId = -1;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        listView = new ListView(this.context);
        listView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        TextView titleView = new TextView(this.context);
        titleView.setPadding(
                m_core.dpToPixel(this.context, 20), m_core.dpToPixel(this.context, 15),
                m_core.dpToPixel(this.context, 10), m_core.dpToPixel(this.context, 20)
        );
        titleView.setBackgroundColor(0xffb86850);
        titleView.setText("덧글 리스트");
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_core.dpToPixel(this.context, 20));
        titleView.setTextColor(Color.WHITE);
        if (typeface != null) {
            titleView.setTypeface(typeface);
        }
        builder.setCustomTitle(titleView);

        if (replies.size() == 0) {
            long now = System.currentTimeMillis();
            Date date = new Date(now);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String dateNow = dateFormat.format(date);
            // The placeholder exists only in the local list and is never sent to the core; its
            // level is forced to 0 so it gets the top-level indent.
            replies.add(new ReplyItem("", m_core.getUser(), "덧글이 없습니다. 덧글을 추가하세요", dateNow, -1));
            replies.get(0).level = 0;
            listView.setOnItemClickListener(emptyClickListener);
        } else {
            listView.setOnItemClickListener(itemClickListener);
        }

        replyAdapter = new ReplyListAdapter(this.context, replies);
        listView.setAdapter(replyAdapter);

        builder.setView(listView);
        builder.setPositiveButton("확인", new RefreshReplyTextListener(this));
        // show() runs inside the constructor, so creating this object opens the dialog.
        builder.show();
    }

    /**
     * Instance initializers run before the constructor body, so both listeners already exist when
     * the body picks one.
     */
    AdapterView.OnItemClickListener emptyClickListener = new AddReplyDialogListener(this);
    AdapterView.OnItemClickListener itemClickListener = new EditReplyItemClickListener(this);

    void addReply(Button button, int index, String contents) {
        selectedIndex = index;

        String name = m_core.getUser();
        long now = System.currentTimeMillis();
        Date date = new Date(now);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dateNow = dateFormat.format(date);
        int level = replies.get(index).level;
        int depth = level + 1;
        int num = 0;

        // Scans the items after the parent, stopping at the first one at or above the parent's
        // level. Each child at depth updates num from the leading digits of its title, so every
        // child title must start with a digit.
        for (int i = index + 1; i < replies.size(); i++) {
            if (replies.get(i).level == depth) {
                num = Integer.parseInt(replies.get(i).title.split("\\D", 2)[0]);
                continue;
            } else if (replies.get(i).level < depth - 1 || replies.get(i).level == depth - 1) {
                break;
            }
        }

        // With child titles starting 1 and 2, num ends at 2 and the new subject starts with 3;
        // with no children yet it starts with 1.
        String strNum = Integer.toString(num + 1);
        String subj = strNum + "번째 응답 - " + name;
        final ReplyItem reply = new ReplyItem(subj, name, contents, dateNow, depth);
        reply.replyId = selectedIndex;
        // find the insert position below the selected reply
        selectedIndex = index + 1;
        // With levels 0,1,2,1,0 and parent 0, item 1 is deeper, so the do-while skips items 1 to 3
        // (level at least 1) and inserts at 4, after the parent's last descendant; if the next
        // item isn't deeper, the new item goes straight to index + 1, and a parent at the end is
        // appended.
        while (true) {
            if (index == replies.size() - 1) {
                replies.add(reply);
                break;
            }
            if (replies.get(index).level <= replies.get(selectedIndex).level &&
                    replies.get(index).level != replies.get(selectedIndex).level) {
                if (depth != replies.get(selectedIndex).level) {
                    selectedIndex++;
                    continue;
                }

                do
                    selectedIndex++;
                while (selectedIndex != replies.size() && depth <= replies.get(selectedIndex).level);
            }

            insertReply(selectedIndex, reply);
            break;
        }

        // The core gets the parent's index as it stood before the insert, since insertReply shifts
        // only items already in the list.
        m_core.addReply(annotIndex, reply.replyId, reply.author, reply.title, reply.content);
    }

    /** Inserts item at index; the parent indices that point at or below it move down with their items. */
    void insertReply(int index, ReplyItem item) {
        // Shifting runs before the add, so the new item's own replyId is left as given.
        for (ReplyItem r : replies) {
            if (r.replyId >= index) r.replyId++;
        }
        replies.add(index, item);
    }

    /** Removes the item at index; the parent indices that point below it move up with their items. */
    void removeReply(int index) {
        replies.remove(index);
        for (ReplyItem r : replies) {
            if (r.replyId > index) r.replyId--;
        }
    }

}
