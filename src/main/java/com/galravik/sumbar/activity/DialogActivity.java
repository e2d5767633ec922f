/*
 * Shows one image full width in a window without a title bar, with an optional caption under it.
 * onCreate reads the "pop" extra of three strings (image URL, height in pixels, caption), builds
 * an ImageView in code that Picasso fills, and adds a caption TextView below it when the caption
 * isn't empty. Without the extra the layout stays empty.
 */
package com.galravik.sumbar.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galravik.sumbar.R;
import com.squareup.picasso.Picasso;

public class DialogActivity  extends Activity {
    /**
     * Image height in pixels, capped at 400.
     */
    private int newHei;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView; requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.image_layout);

        final Intent intent= getIntent();
        if (intent.hasExtra("pop")){
            String[] getWIDPOP = intent.getStringArrayExtra("pop");
            String geturl = getWIDPOP[0];
            // A height that isn't an integer makes parseInt throw NumberFormatException out of
            // onCreate.
            int getHei= Integer.parseInt(getWIDPOP[1]);
            String getCaption= getWIDPOP[2];
            // For example, 650 becomes 400 and 250 stays 250.
            if (getHei > 400) newHei=400; else newHei=getHei;
                RelativeLayout relativelayout = (RelativeLayout) findViewById(R.id.relImgPop);
                for (int i = 1; i < 2; i++) { // one image and caption; id 0 is no anchor for BELOW
                    ImageView imageview = new ImageView(DialogActivity.this);
                    // A nonzero id lets the caption's BELOW rule point at this view.
                    imageview.setId(i);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, newHei);
                    // Picasso loads asynchronously and noFade skips the fade-in; FIT_XY then
                    // stretches the image to full width and newHei, ignoring its aspect ratio.
                    Picasso.with(DialogActivity.this).load(geturl).noFade().into(imageview);
                    imageview.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageview.setLayoutParams(params);
                    imageview.setBackgroundColor(Color.parseColor("#000000"));
                    relativelayout.addView(imageview);
                    // A null or empty caption skips the TextView, leaving only the image.
                    if (getCaption!=null && !getCaption.isEmpty()){
                        TextView textCap = new TextView(DialogActivity.this);
                        RelativeLayout.LayoutParams textparams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        textparams.addRule(RelativeLayout.BELOW, imageview.getId()); // place the caption below the image
                        textCap.setLayoutParams(textparams);
                        textCap.setLineSpacing(2,1.0f);
                        textCap.setPadding(5,10,5,10);
                        textCap.setTextColor(Color.parseColor("#EEEEEE"));
                        textCap.setText(getCaption);
                        relativelayout.addView(textCap);
                    }
                }
        }
    }
}
