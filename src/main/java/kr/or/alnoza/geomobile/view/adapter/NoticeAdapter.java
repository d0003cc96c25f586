/*
 * Fills list rows for notices with the subject, the body text and the first registration time,
 * each shown as the raw string from the item.
 */
package kr.or.alnoza.geomobile.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import kr.or.alnoza.geomobile.R;
import kr.or.alnoza.geomobile.item.Notice;

public class NoticeAdapter extends ArrayAdapter<Notice> {

    /**
     * Layout resource inflated for rows that have nothing to recycle.
     */
    private int resource;

    public NoticeAdapter(Context context, int resource, ArrayList<Notice> objects) {
        super(context, resource, objects);

        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(this.resource, parent, false);
        }

        // All three text views must exist in the layout, since none is checked for null. Every
        // field is set on each call, so a recycled row shows only the current notice.
        Notice item = getItem(position);

        TextView noticeMoreTitle = (TextView) convertView.findViewById(R.id.noticeMoreTitle);
        noticeMoreTitle.setText(item.nttSj);

        TextView noticeMoreDesc = (TextView) convertView.findViewById(R.id.noticeMoreDesc);
        noticeMoreDesc.setText(item.nttCn);

        TextView noticeMoreDate = (TextView) convertView.findViewById(R.id.noticeMoreDate);
        noticeMoreDate.setText(item.frstRegistPnttm);

        return convertView;
    }

}
