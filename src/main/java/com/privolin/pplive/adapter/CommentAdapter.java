/*
 * Binds Comments into rows holding one TextView. The puser's nickname is followed either by
 * ":content", or, when a buser is present, by "回复", the buser's nickname and ":content". The fixed
 * text pieces are drawn gray through HTML-escaped font spans. A comment without a puser, or a null
 * item, leaves the row empty.
 */
package com.privolin.pplive.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.privolin.pplive.R;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.model.Buser;
import com.privolin.pplive.model.Comments;
import com.privolin.pplive.model.Puser;

import java.util.List;

public class CommentAdapter extends ArrayAdapter<Comments> {

    private final long targetId;
    private final long userId;
    private final List<Comments> comments;

    public CommentAdapter(Context context, List<Comments> objects, long userId, long targetId) {
        super(context, 0, objects);
        this.comments = objects;
        this.userId = userId;
        this.targetId = targetId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.dynamic_comment_item_layout, parent, false);
        }

        Comments comment = getItem(position);
        TextView textView = (TextView) convertView.findViewById(R.id.tvComment);
        // Clears text left by the recycled row's previous comment, since neither branch below may
        // run.
        textView.setText("");
        if(comment != null) {

            Buser buser = comment.getBuser();
            Puser puser = comment.getPuser();
            LogUtils.e(getClass().getSimpleName(), "buser = "+buser+",puser = "+puser);
            if(buser == null && puser != null){

                textView.setText(puser.getNickname());
                // Example: nickname "A" and content "hi" show "A:hi", with ":hi" gray and "A" in
                // the TextView's own color.
                textView.append(toHtmlSpan(":" + comment.getContent()));

            }else if(buser != null && puser != null){

                textView.setText(puser.getNickname());
                textView.append(toHtmlSpan("回复"));
                // The buser's nickname is appended plain, so only "回复" and ":content" take the
                // gray span.
                textView.append(buser.getNickname());
                textView.append(toHtmlSpan(":" + comment.getContent()));
            }
        }
        return convertView;
    }

    private Spanned toHtmlSpan(String content){
        int color = getContext().getResources().getColor(R.color.black);
        return toHtmlSpan(content, color);
    }

    /**
     * 以固定颜色#444444显示文字，color参数未使用
     */
    private Spanned toHtmlSpan(String src, int color) {
        // htmlEncode escapes markup characters first, so content such as "<b>" shows literally
        // instead of being parsed by fromHtml.
        return Html.fromHtml("<font color='#444444'>"+TextUtils.htmlEncode(src)+"</font>");
    }
}
