/*
 * Shows one photo gallery fetched by id, then a grid of related photos, and lets the user open,
 * enlarge, search or share them. onCreate reads the id, category and keyword from the "pst" extra
 * and starts loadServerContent. Its success callback fills the header views from the first item
 * and adds an image row and a caption row to the table for each later item. It then calls
 * loadServerTerkait, which appends to four parallel lists and rebuilds the grid adapter. A grid
 * tap reopens this same activity for the chosen photo, so browsing replaces the screen rather than
 * stacking it.
 */
package com.galravik.sumbar.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.galravik.sumbar.R;
import com.galravik.sumbar.adapter.GridViewAdapter;
import com.galravik.sumbar.app.AppController;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentFotoActivity extends AppCompatActivity {
    /**
     * Used only as the Volley debug log tag in loadServerTerkait.
     */
    private static String TAG = ContentFotoActivity.class.getSimpleName();
    private Toolbar toolbar;
    private ProgressBar progressBar;
    private ImageView progressReload;
    /**
     * Header state filled from the intent and the content response; fulLINK and titleShare stay
     * null until loadServerContent succeeds, so sharing before then sends null extras.
     */
    private String getID,getCATE,keyWORD,urlImage,modelDevice,getWID,fulLINK,titleShare;
    private TextView textTerkait;
    /**
     * Four parallel lists filled by loadServerTerkait: entry n in each belongs to the same related
     * photo, and the grid position indexes all of them. They are fields, so another
     * loadServerTerkait call appends rather than replaces.
     */
    private ArrayList<String> images = new ArrayList<>();
    private ArrayList<String> names = new ArrayList<>();
    private ArrayList<String> idfoto = new ArrayList<>();
    private ArrayList<String> kyword = new ArrayList<>();
    private GridView gridView;

    /**
     * Shared loader from AppController; the content loop fetches it again for each item.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foto);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressReload = (ImageView) findViewById(R.id.progressReload);
        textTerkait = (TextView)findViewById(R.id.textViewTerkait);
        gridView = (GridView)findViewById(R.id.gridList);
        modelDevice = Build.MODEL;

        Intent intent = getIntent();
        // Without the "pst" extra nothing loads and getCATE stays null, so the toolbar gets no
        // title; the array must hold at least three entries, id then category then keyword.
        if (intent.hasExtra("pst")) {
            String[] idANDcate = intent.getStringArrayExtra("pst");
            getID = idANDcate[0];
            getCATE = idANDcate[1];
            keyWORD = idANDcate[2];
            // Starts before the toolbar is set up; Volley delivers the response later on the main
            // thread, after onCreate has returned.
            loadServerContent(getID);
        }


        // init ActionBar with title
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getCATE);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes idfoto and kyword, which are kept in step with the images
                // and names given to the grid adapter.
                String fid =  idfoto.get(position);
                String ky = kyword.get(position);
                Intent intent = new Intent(ContentFotoActivity.this, ContentFotoActivity.class);
                // The new screen's category is always the fixed "Foto", which becomes its toolbar
                // title.
                String[] idtitle = { fid, "Foto",ky};
                intent.putExtra("pst", idtitle);
                startActivity(intent);
                // Finishing here means each grid tap replaces this screen, so Back from the new
                // one does not return to it.
                finish();
            }
        });

        progressReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the main content; the related grid follows from its success callback.
                loadServerContent(getID);
                progressReload.setVisibility(View.GONE);
            }
        });


    }

    //for content
    private void loadServerContent(String id) {
        // The id is concatenated into the query without encoding.
        String url = "http://sumbar.galravik.com/android/content_foto.php?id=" + id;
        // Creating volley request obj
        JsonArrayRequest ReqFoto = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        String newsid,caption_id,caption_sd,title_id,file;
                        int Jml = response.length();
                        List<String> listPhoto = new ArrayList<String>();
                        List<String> CapPhoto = new ArrayList<String>();

                        TableLayout table = (TableLayout) ContentFotoActivity.this.findViewById(R.id.tableImg);

                        for (int i = 0; i < Jml; i++) {
                            try {
                                JSONObject obj = response.getJSONObject(i);
                                // unused fields are still read so that a missing one skips the item
                                obj.getString("id");
                                 newsid = obj.getString("photoid");
                                obj.getString("gallery");
                                 caption_id = obj.getString("caption_id");
                                 caption_sd = obj.getString("caption_sd");
                                 file = obj.getString("file");
                                 title_id = obj.getString("title_id");
                                obj.getString("keyword");
                                obj.getString("user");
                                obj.getString("views");
                                // fulLINK, titleShare and urlImage are overwritten by every item,
                                // so after the loop the share values are those of the last item
                                // that parsed.
                                fulLINK = obj.getString("full_link");
                                titleShare = title_id;
                                urlImage = file;

                                // These lists grow only after every field has been read, so index
                                // n in both belongs to the same parsed item even when earlier
                                // items were skipped.
                                listPhoto.add(file);
                                CapPhoto.add(caption_sd);
                                imageLoader = AppController.getInstance().getImageLoader();
                                NetworkImageView txtImageNews = (NetworkImageView) findViewById(R.id.txtImageNews);
                                TextView textTitle = (TextView) findViewById(R.id.textTitle);
                                TextView textDateTime = (TextView) findViewById(R.id.textDateTime);
                                TextView textContent = (TextView) findViewById(R.id.textContent);

                                // The header view's width in pixels as a string, later sent to the
                                // popup and to the related request; it reads "0" if the view has
                                // not been laid out yet.
                                getWID = Integer.toString(txtImageNews.getWidth());

                                // The response index, not the list size, picks the header, so if
                                // item 0 fails to parse the header stays empty and item 1 goes to
                                // the table.
                                if(i==0){
                                    txtImageNews.setImageUrl(urlImage, imageLoader);
                                    textTitle.setText(title_id);
                                    textDateTime.setText(newsid);
                                    textContent.setText(caption_id);

                                    txtImageNews.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The popup gets the URL, the header width and the
                                            // caption of listPhoto entry 0, the first photo that
                                            // parsed.
                                            String[] imgPOP ={listPhoto.get(0),getWID,CapPhoto.get(0)};
                                            Intent intent = new Intent(ContentFotoActivity.this, DialogActivity.class);
                                            intent.putExtra("pop", imgPOP);
                                            startActivity(intent);
                                        }
                                    });

                                }else{

                                    TableRow tr = new TableRow(ContentFotoActivity.this);
                                    ImageView imgView = new ImageView(ContentFotoActivity.this);
                                    // Each table image takes the header image's current height;
                                    // weight 1.0 stretches it across the row.
                                    int himgone = txtImageNews.getHeight();

                                    TableRow.LayoutParams params = new TableRow.LayoutParams(
                                            TableRow.LayoutParams.MATCH_PARENT,
                                            himgone ,1.0f);
                                    imgView.setLayoutParams(params);
                                    // the view id is the photo's index, used by the click listener
                                    imgView.setId(listPhoto.size() - 1);
                                    // Picasso loads asynchronously, and noFade shows the image
                                    // without a fade-in.
                                    Picasso.with(ContentFotoActivity.this)
                                            .load(urlImage).noFade().into(imgView);

                                    imgView.setScaleType(ImageView.ScaleType.FIT_XY);
                                    tr.addView(imgView);

                                    final TableRow row = new TableRow(ContentFotoActivity.this);
                                    TextView text = new TextView(ContentFotoActivity.this);
                                    TableRow.LayoutParams params_text = new TableRow.LayoutParams(
                                            TableRow.LayoutParams.MATCH_PARENT,
                                            TableRow.LayoutParams.WRAP_CONTENT,1.0f);
                                    text.setLayoutParams( params_text );
                                    text.setPadding( 6, 10, 6, 10 );
                                    text.setText(caption_id);
                                    row.addView(text);

                                    table.addView(tr);
                                    table.addView(row);

                                    for(int f=1; f < listPhoto.size(); f++){
                                        imgView.setOnClickListener(new View.OnClickListener(){
                                            @Override
                                            public void onClick(View v) {
                                                // The clicked view's id is the photo's list index,
                                                // so each image opens its own photo; for example,
                                                // the third parsed item sees listPhoto with size 3,
                                                // gets id 2, and a tap sends listPhoto.get(2) and
                                                // CapPhoto.get(2).
                                                String lihatUrl = listPhoto.get(v.getId());
                                                String lihatCap = CapPhoto.get(v.getId());
                                                String[] imgPOP ={lihatUrl,getWID,lihatCap};
                                                Intent intent = new Intent(ContentFotoActivity.this, DialogActivity.class);
                                                intent.putExtra("pop", imgPOP);
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        // Runs once after all items, even if every item failed, and passes the id
                        // from the intent rather than any parsed id.
                        loadServerTerkait(0,getID,getWID,modelDevice);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only timeouts and lost connections show the retry icon; other errors, such as a
                // server error or a parse error, leave the screen with no content and no retry.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    progressReload.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }

            }
        });
        AppController.getInstance().addToRequestQueue(ReqFoto);
    }

    //for onBackPressed
    @Override
    public void onBackPressed() {
        // finish() comes first; super.onBackPressed() then ends the same activity.
        finish();
        super.onBackPressed();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up behaves exactly like Back.
                onBackPressed();
                break;
            case R.id.menu_item_share:
                showShareDialog();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    //for get terkait
    private void loadServerTerkait(int page,String id,String wid, String model) {
        // Both callbacks hide the spinner again, on success and on error.
        progressBar.setVisibility(View.VISIBLE);
        // Only the model is URL-encoded, because device model names can contain spaces;
        // loadServerContent always passes page 0.
        String url = "http://sumbar.galravik.com/android/content_foto_terkait.php?p=" + page+"&id="+id+"&wid="+wid+"&model="+Uri.encode(model);
        JsonArrayRequest ReqKait = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        progressBar.setVisibility(View.GONE);
                        textTerkait.setVisibility(View.VISIBLE);

                        for (int i = 0; i<response.length(); i++) {
                            try {
                                JSONObject obj = response.getJSONObject(i);
                                // All four are read before any list grows, so an item missing one
                                // is skipped whole and the lists stay index-aligned.
                                String fid = obj.getString("id");
                                String image = obj.getString("image");
                                String nama = obj.getString("nama");
                                String keyword = obj.getString("keyword");
                                idfoto.add(fid);
                                images.add(image);
                                names.add(nama);
                                kyword.add(keyword);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // A new adapter is built on every response over the full accumulated
                        // lists.
                        GridViewAdapter gridViewAdapter = new GridViewAdapter(ContentFotoActivity.this, images,names);
                        gridView.setAdapter(gridViewAdapter);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged; the "related" label stays hidden and the grid is
                // unchanged.
                progressBar.setVisibility(View.GONE);
                VolleyLog.d(TAG, "Error: " + error.getMessage());
            }
        });

        AppController.getInstance().addToRequestQueue(ReqKait);
        // Text and colour are set at once, but the label becomes visible only in the success
        // callback.
        textTerkait.setText("Foto Lainnya");
        textTerkait.setBackgroundColor(Color.parseColor("#CC0000"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // setup search
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // The search view submits through SearchManager to the searchable activity registered for
        // this component.
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        String hintPhoto = getResources().getString(R.string.search_hint_photo);
        searchView.setQueryHint(hintPhoto);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        // setup shared
        MenuItem menuItem = menu.findItem(R.id.menu_item_share);
        menuItem.setVisible(true);

        return true;
    }

    private void showShareDialog() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Both values are null until the content response has been parsed.
        intent.putExtra(Intent.EXTRA_SUBJECT, titleShare);
        intent.putExtra(Intent.EXTRA_TEXT,fulLINK);
        startActivity(Intent.createChooser(intent, getString(R.string.menu_share)));
    }

}
