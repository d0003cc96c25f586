/*
 * Pages through attached photos, showing each one's thumbnail with a caption built from its
 * original file name. Tapping a page opens ImageViewDetailActivity with the full image URL and the
 * name given to the constructor.
 */
package kr.or.alnoza.geomobile.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import kr.or.alnoza.geomobile.R;
import kr.or.alnoza.geomobile.common.URLGenerator;
import kr.or.alnoza.geomobile.item.AtchFile;
import kr.or.alnoza.geomobile.ui.activity.ImageViewDetailActivity;

@SuppressLint("InflateParams")
public class PhotoAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<AtchFile> atchFiles;
    /**
     * Passed unchanged to the detail screen as the name extra.
     */
    private String name;

    public PhotoAdapter(Context context, ArrayList<AtchFile> atchFiles, String name) {
        this.context = context;
        this.atchFiles = atchFiles;
        this.name = name;
    }

    @Override
    public int getCount() {
        // atchFiles must be non-null; its size is the page count.
        return this.atchFiles.size();
    }

    /**
     * @see PagerAdapter#destroyItem(ViewGroup, int, Object)
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);
    }

    /**
     * @see PagerAdapter#instantiateItem(ViewGroup, int)
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        final AtchFile item = this.atchFiles.get(position);

        String photo = URLGenerator.thumbnail(item.thumbnail);

        // Builds the extension with a leading dot, to be stripped from the file name.
        String fileExt = "." + item.fileExtsn;

        View view = LayoutInflater.from(this.context).inflate(R.layout.item_photo, null);

        TextView photoImageDesc = (TextView) view.findViewById(R.id.photoImageDesc);
        // Removes every occurrence of the extension and turns underscores into spaces, so
        // rock_layer.jpg with extension jpg becomes rock layer.
        photoImageDesc.setText(item.orignlFileNm.replace(fileExt, "").replace("_", " "));
        photoImageDesc.setVisibility(View.VISIBLE);

        // The page shows the thumbnail URL. A tap passes the full image URL, built from the file
        // id and sequence number.
        ImageView photoImage = (ImageView) view.findViewById(R.id.photoImageView);
        Glide.with(this.context)
                .load(photo)
                .into(photoImage);

        photoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, ImageViewDetailActivity.class);

                intent.putExtra("photo", URLGenerator.image(item.atchFileId, item.fileSn));
                intent.putExtra("name", name);
                // NEW_TASK lets startActivity succeed when context is not an Activity, such as an
                // application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        // The returned view is the page key, matched by identity in isViewFromObject.
        container.addView(view);

        return view;
    }

    /**
     * @see PagerAdapter#isViewFromObject(View, Object)
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
