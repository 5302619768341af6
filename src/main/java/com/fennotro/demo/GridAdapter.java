/*
 * Shows a grid of StickerInfo items, each cell with a Glide-loaded thumbnail and a button whose
 * image and click action depend on the item's downloading and downloaded flags. Tapping download
 * marks the item as downloading and starts SaveAndLoadAsync, which fetches the full image on a
 * background thread, writes it as a PNG, and records the path in the database. Back on the main
 * thread, the task sets the downloaded flag or shows a failure dialog, then clears the downloading
 * flag. Tapping delete clears the database path, removes the file and resets the flag. The flags
 * live on the StickerInfo objects in the adapter's list, and notifyDataSetChanged redraws every
 * cell from them through getView.
 */
package com.fennotro.demo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fennotro.demo.view.SquareFrameLayoutGrid;
import com.fennotro.demo.view.SquareImageViewGrid;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class GridAdapter extends ArrayAdapter {
    /**
     * Kept for Glide requests, toasts and DatabaseHandler calls made from the holder and the task.
     */
    Context context;
    public static int num = 0;
    public GridAdapter(Context context, List objects) {
        // Resource id 0 is passed because getView inflates its own layout rather than relying on
        // ArrayAdapter's.
        super(context, 0, objects);
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        StickerInfo item = (StickerInfo) getItem(position);

        // A new row inflates the layout and caches its holder in the tag, while a recycled row
        // reuses the cached holder. Both branches must rebind position and item, or a recycled
        // holder would keep drawing and acting on its previous sticker.
        if(convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.gridview_item, null);
            viewHolder = new ViewHolder(convertView);
            viewHolder.setStickerInfo(position);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.setStickerInfo(position);
        }

        // This local thumbnail uri only appears in the download log; the thumbnail image itself
        // loads from the server path.
        viewHolder.uri = Uri.parse(((StickerInfo)getItem(position)).getTHUMB_PATH());
        viewHolder.refreshImage();

        return convertView;
    }


    class ViewHolder {
        Uri uri;
        SquareFrameLayoutGrid root;
        SquareImageViewGrid mThumbnail;
        ImageView download;
        StickerInfo stickerInfo;
        int position;

        public ViewHolder(View convertView) {
            root = (SquareFrameLayoutGrid) convertView.findViewById(R.id.root);
            mThumbnail = (SquareImageViewGrid) convertView.findViewById(R.id.thumbnail_image);
            download = (ImageView) convertView.findViewById(R.id.download);
        }

        /**
         * Requires setStickerInfo to have run first. thumbnail(0.5f) shows a half-size version
         * while the full image loads.
         */
        public void refreshImage() {
            Glide.with(context).load(stickerInfo.getTHUMB_SERVER_PATH())
                    .thumbnail(0.5f)
                    .centerCrop()
                    .placeholder(R.drawable.loading2).error(R.drawable.error2)
                    .into(mThumbnail);

            // Three states are handled. Downloading shows the animated GIF with no action; the
            // string "false" shows a still frame with a download action; any other value counts as
            // downloaded and shows delete.
            if(stickerInfo.isIS_DOWNLOADING()){
                Glide.with(context).load(R.drawable.sticker_downloading)
                        .asGif()
                        .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.loading2).error(R.drawable.error2)
                        .into(download);
                // The listener is cleared because a recycled view would otherwise keep the
                // listener from its earlier state.
                download.setOnClickListener(null);
            }else if (stickerInfo.IS_DOWNLOADED().equals("false")) {
                Glide.with(context).load(R.drawable.sticker_downloading).asBitmap()
                        .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(download);
                download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("testing","convertView one " + uri.getLastPathSegment());
                        // The flag is set before the task starts, so a redraw during the download
                        // keeps the animation and no listener, and a second tap cannot start
                        // another task.
                        download.setBackgroundResource(0);
                        Glide.with(context).load(R.drawable.sticker_downloading)
                                .asGif()
                                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(download);
                        //Code to Start downloading the image.
                        stickerInfo.setIS_DOWNLOADING(true);
                        download.setOnClickListener(null);

                        // Uses the position bound to this holder at click time, which the task
                        // uses to look up the item.
                        new SaveAndLoadAsync(position).execute();
                    }
                });

            } else {
                Glide.with(context).load(R.drawable.sticker_delete).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(download);
                download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    Log.i("testing", "Downloaded " + stickerInfo.getIMAGE_PATH());
                    Toast.makeText(context, context.getResources().getString(R.string.deleted),Toast.LENGTH_SHORT).show();
                    // The database path is cleared before the file is touched, whatever the file
                    // outcome.
                    DatabaseHandler dbHandler = DatabaseHandler.getDbHandler(context);
                    dbHandler.updateStickerImagePath(stickerInfo.getSTICKER_ID(), "", false);
                    dbHandler.close();
                    File file = new File(stickerInfo.getIMAGE_PATH());
                    // A missing file still resets the flag. If the file exists but delete fails,
                    // the item keeps its downloaded flag and its delete button.
                    if(file.exists()) {
                        if (file.delete()) {
                            ((StickerInfo)GridAdapter.this.getItem(position)).setIS_DOWNLOADED("false");
                            GridAdapter.this.notifyDataSetChanged();
                        }
                    } else {
                        ((StickerInfo)GridAdapter.this.getItem(position)).setIS_DOWNLOADED("false");
                        GridAdapter.this.notifyDataSetChanged();
                    }

                    }
                });
            }

        }

        public void setStickerInfo(int position) {
            // Stored for the click handlers and the task, which look the item up again by this
            // index.
            this.position = position;
            this.stickerInfo = (StickerInfo) getItem(position);
        }
    }

    /**
     * The item is captured on the main thread at construction, so the background work uses that
     * object even if the list changes later.
     */
    class SaveAndLoadAsync extends AsyncTask {
        private int position;
        private StickerInfo stickerInfo;

        public SaveAndLoadAsync(int position) {
            super();
            this.position = position;
            this.stickerInfo = (StickerInfo) GridAdapter.this.getItem(position);
        }

        @Override
        protected Boolean doInBackground(Object[] objects) {
            String imagePath = stickerInfo.getIMAGE_SERVER_PATH();
            try {
                URL url = new URL(imagePath);
                InputStream in = url.openStream();
                // decodeStream returns null for undecodable data. compress then throws inside
                // saveBitmapObject, which returns null, so the task returns false.
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                String path = saveBitmapObject(bitmap, stickerInfo.getSTICKER_NAME());
                // A sticker that could not be written is not marked as downloaded.
                if (path == null) {
                    return false;
                }

                // The database update runs on the background thread, before the item's in-memory
                // path is set.
                DatabaseHandler dbHandler = DatabaseHandler.getDbHandler(context);
                dbHandler.updateStickerImagePath(stickerInfo.getSTICKER_ID(), path, true);
                dbHandler.close();

                stickerInfo.setIMAGE_PATH(path);

                return true;
            } catch (Exception e) {
                CrashlyticsTracker.report(e,"Exception");
                e.printStackTrace();
                // After any failure, the thread waits five seconds before returning false, so the
                // failure dialog appears only after that delay.
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e1) {
                    CrashlyticsTracker.report(e1,"Exception");
                    e1.printStackTrace();
                }
                return false;
            }

        }

        /**
         * Writes to the save folder under the sticker name plus ".png", deleting any existing file
         * first. It returns the written path, or null if writing throws.
         */
        private String saveBitmapObject(Bitmap bitmap, String fileName) {
            File folder = LibContants.getSaveFileLocation();
            folder.mkdirs();
            File file = null;
            fileName = fileName + ".png";
            file = new File(folder, fileName);
            if(file.exists()){
                file.delete();
            }

            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.close();

            } catch (Exception e){
                CrashlyticsTracker.report(e,"Exception");
                e.printStackTrace();
                Log.i("testing", "Exception" + e.getMessage());
                return null;
            }
            return file.getPath();
        }

        /**
         * Runs on the main thread. A failure shows the dialog only while
         * StickerGridActivity.isRunning, using that activity's static context instead of the
         * adapter's.
         */
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if(result) {
                Log.i("testing", "Sticker Saved to : " + stickerInfo.getIMAGE_PATH());
                ((StickerInfo)(GridAdapter.this.getItem(position))).setIS_DOWNLOADED("true");
            } else if(StickerGridActivity.isRunning) {
                int style = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ?
                                android.R.style.Theme_DeviceDefault_Dialog : android.R.style.Theme_Dialog;
                new AlertDialog.Builder(StickerGridActivity.mContext, style)
                        .setTitle(StickerGridActivity.mContext.getResources().getString(R.string.no_internet))
                        .setMessage(StickerGridActivity.mContext.getResources().getString(R.string.file_not_downloaded))
                        .setCancelable(false)
                        .setPositiveButton(StickerGridActivity.mContext.getResources().getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
            }
            ((StickerInfo)(GridAdapter.this.getItem(position))).setIS_DOWNLOADING(false);
            GridAdapter.this.notifyDataSetChanged();
        }

        // The raw AsyncTask calls this; forward to the Boolean handler
        @Override
        protected void onPostExecute(Object result) {
            onPostExecute((Boolean) result);
        }
    }

}
