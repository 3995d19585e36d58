/*
 * SQLite store for a video app, with six tables. Videolist holds video metadata keyed by a unique
 * vid. Favorite and MyList link vids to favorites and to user playlists, MyPlayList holds user
 * playlists with a stored video count, and SynPlayList holds subscribed playlists keyed by a
 * unique plID. Videolist rows are shared, so adding a favorite or a playlist entry writes both the
 * link row and the metadata row. A second insert of a known vid is rejected by the UNIQUE
 * constraint, so the first stored metadata is kept. Most public methods open the database, do
 * their work and close it before returning.
 */
package com.norlalio.com.music.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norlalio.com.music.data.playlist.PlayList;
import com.norlalio.com.music.data.video.VideoBean;

import java.util.ArrayList;

public class DataHelper extends SQLiteOpenHelper {
    private static final String TAG = DataHelper.class.getSimpleName();
    private static final String VIDEO_TAB = "Videolist";
    private static final String PLAYLIST_TAB = "Playlist";
    private static final String FAVORITE_TAB = "Favorite";
    private static final String MYLIST_TAB = "MyList";
    private static final String MYPLAYLIST_TAB = "MyPlayList";
    private static final String SYNPLAYLIST = "SynPlayList";

    public DataHelper(Context context, String dbname) {
        // Version 2; a database still at an older version is passed through onUpgrade.
        super(context, dbname, null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // IF NOT EXISTS makes every statement here harmless to run again against an existing file.
        String CREATE_PLAYLIST_TAB = "CREATE TABLE IF NOT EXISTS '" + PLAYLIST_TAB + "'(\n" +
                "  pid\tINTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE,\n" +
                "  pname TEXT NOT NULL\n" +
                ")";
        String CREATE_VIDEO_TAB = "CREATE TABLE IF NOT EXISTS '" + VIDEO_TAB + "'(\n" +
                "  vid TEXT NOT NULL UNIQUE,\n" +
                "  title TEXT NOT NULL,\n" +
                "  descript TEXT,\n" +
                "  thumb TEXT NOT NULL DEFAULT 'placeholder.png',\n" +
                "  channel_title TEXT,\n" +
                "  duration TEXT,\n" +
                "  view_count INTEGER,\n" +
                "  publish_at TEXT\n" +
                ");";
        String CREATE_FAVORITE_TAB = "CREATE TABLE IF NOT EXISTS '" + FAVORITE_TAB + "'(\n" +
                "  fid INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
                "  vid TEXT UNIQUE\n" +
                ");";
        // MyList has no key or unique constraint; addToPlaylist checks for the video first, so a
        // playlist holds each video once.
        String CREATE_MYLIST_TAB = "CREATE TABLE IF NOT EXISTS '" + MYLIST_TAB + "'(\n" +
                "  vid\tTEXT,\n" +
                "  mpid INTEGER NOT NULL\n" +
                ")";
        String CREATE_MYPLAYLIST_TAB = "CREATE TABLE IF NOT EXISTS '" + MYPLAYLIST_TAB + "'(\n" +
                "mpid INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
                "title TEXT,\n" +
                "cate TEXT,\n" +
                "tag TEXT,\n" +
                "count INTEGER\n" +
                ");";

        String CREATE_SYNPLAYLIST_TAB = "CREATE TABLE IF NOT EXISTS '" + SYNPLAYLIST + "'(\n" +
                "spId INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
                "plID TEXT NOT NULL UNIQUE,\n" +
                "count INTEGER,\n" +
                "title TEXT,\n" +
                "description TEXT,\n" +
                "thumb TEXT);";


        sqLiteDatabase.execSQL(CREATE_PLAYLIST_TAB);
        sqLiteDatabase.execSQL(CREATE_VIDEO_TAB);

        sqLiteDatabase.execSQL(CREATE_FAVORITE_TAB);
        sqLiteDatabase.execSQL(CREATE_MYLIST_TAB);
        sqLiteDatabase.execSQL(CREATE_MYPLAYLIST_TAB);
        sqLiteDatabase.execSQL(CREATE_SYNPLAYLIST_TAB);

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Only the three tables added later are created; existing tables and their rows are left
        // as they are.
        if (oldVersion != newVersion) {
            String CREATE_MYLIST_TAB = "CREATE TABLE IF NOT EXISTS '" + MYLIST_TAB + "'(\n" +
                    "  vid\tTEXT,\n" +
                    "  mpid INTEGER NOT NULL\n" +
                    ")";
            String CREATE_MYPLAYLIST_TAB = "CREATE TABLE IF NOT EXISTS '" + MYPLAYLIST_TAB + "'(\n" +
                    "mpid INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
                    "title TEXT,\n" +
                    "cate TEXT,\n" +
                    "tag TEXT,\n" +
                    "count INTEGER\n" +
                    ");";

            String CREATE_SYNPLAYLIST_TAB = "CREATE TABLE IF NOT EXISTS '" + SYNPLAYLIST + "'(\n" +
                    "spId INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
                    "plID TEXT NOT NULL UNIQUE,\n" +
                    "count INTEGER,\n" +
                    "title TEXT,\n" +
                    "description TEXT,\n" +
                    "thumb TEXT);";

            sqLiteDatabase.execSQL(CREATE_MYLIST_TAB);
            sqLiteDatabase.execSQL(CREATE_MYPLAYLIST_TAB);
            sqLiteDatabase.execSQL(CREATE_SYNPLAYLIST_TAB);
        }

    }

    /**
     * If the vid is already stored, SQLiteDatabase.insert returns -1 instead of throwing, so the
     * first metadata wins.
     */
    private void addVideoToPlaylist(int playlistId, VideoBean videoBean) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("vid", videoBean.getVideoId());
        values.put("title", videoBean.getVideoTitle());
        values.put("descript", videoBean.getVideoDescript());
        values.put("thumb", videoBean.getVideoThumb());
        values.put("channel_title", videoBean.getChannelTitle());
        values.put("duration", videoBean.getDuration());
        values.put("view_count", videoBean.getViewCount());
        values.put("publish_at", videoBean.getPublishedAt());
        database.insert(VIDEO_TAB, null, values);
    }

    /**
     * Whether the playlist's MyList rows hold the video. The database is left open for the caller.
     */
    private boolean exitInPlayList(int pid, String vid) {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        // Both values are bound as text; for mpid, SQLite's INTEGER affinity turns "5" into 5
        // before comparing. moveToFirst is true when at least one link row matches.
        Cursor cs = sqLiteDatabase.rawQuery("SELECT * FROM " + MYLIST_TAB + " WHERE mpid = ? AND vid = ?",
                new String[]{String.valueOf(pid), vid});
        boolean exists = cs.moveToFirst();
        cs.close();
        return exists;
    }


    public void removeFromFvrt(String Vid) {

    }

    /**
     * Builds the same Videolist column set that addToFavorite and addToPlaylist write inline.
     */
    private ContentValues createFavoriteVideo(VideoBean videoBean) {
        ContentValues values = new ContentValues();
        values.put("vid", videoBean.getVideoId());
        values.put("title", videoBean.getVideoTitle());
        values.put("descript", videoBean.getVideoDescript());
        values.put("thumb", videoBean.getVideoThumb());
        values.put("channel_title", videoBean.getChannelTitle());
        values.put("duration", videoBean.getDuration());
        values.put("view_count", videoBean.getViewCount());
        values.put("publish_at", videoBean.getPublishedAt());
        return values;
    }

    public void addToFavorite(VideoBean videoBean) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("vid", videoBean.getVideoId());
        // The Favorite insert must come before the metadata puts, because Favorite has only fid
        // and vid, and extra columns would make this insert fail. A repeated favorite is rejected
        // by the unique vid.
        database.insert(FAVORITE_TAB, null, values);

        values.put("title", videoBean.getVideoTitle());
        values.put("descript", videoBean.getVideoDescript());
        values.put("thumb", videoBean.getVideoThumb());
        values.put("channel_title", videoBean.getChannelTitle());
        values.put("duration", videoBean.getDuration());
        values.put("view_count", videoBean.getViewCount());
        values.put("publish_at", videoBean.getPublishedAt());
        // The same values, now with full metadata, go into Videolist; a vid stored earlier keeps
        // its old row.
        database.insert(VIDEO_TAB, null, values);
        database.close();
    }

    public ArrayList<VideoBean> getFavoriteVideo() {
        ArrayList<VideoBean> videoBeans = new ArrayList<>();

        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        // Returns Videolist rows whose vid is in Favorite, in Videolist's own order. If there are
        // no favorites, the list is empty.
        Cursor cs = sqLiteDatabase.rawQuery("SELECT * FROM " + VIDEO_TAB + " WHERE vid IN (SELECT vid FROM " + FAVORITE_TAB + ")", null);

        if (cs.moveToFirst()) {
            do {
                String vid = cs.getString(cs.getColumnIndex("vid"));
                String title = cs.getString(cs.getColumnIndex("title"));
                String descript = cs.getString(cs.getColumnIndex("descript"));
                String thumb = cs.getString(cs.getColumnIndex("thumb"));
                String channel = cs.getString(cs.getColumnIndex("channel_title"));
                String duration = cs.getString(cs.getColumnIndex("duration"));
                long viewcount = cs.getLong(cs.getColumnIndex("view_count"));
                String publishat = cs.getString(cs.getColumnIndex("publish_at"));
                VideoBean videoBean = new VideoBean(vid, title, descript, thumb, channel, duration, publishat, viewcount);

                videoBeans.add(videoBean);
            } while (cs.moveToNext());
        }

        cs.close();
        sqLiteDatabase.close();
        return videoBeans;
    }

    public ArrayList<String> getFavoriteVideoId() {
        ArrayList<String> videoIds = new ArrayList<>();

        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        // Reads the ids straight from Favorite, without going through Videolist.
        Cursor cs = sqLiteDatabase.rawQuery("SELECT vid FROM " + FAVORITE_TAB, null);

        if (cs.moveToFirst()) {
            do {
                videoIds.add(cs.getString(cs.getColumnIndex("vid")));

            } while (cs.moveToNext());
        }

        cs.close();
        sqLiteDatabase.close();

        return videoIds;
    }

    public boolean deleteVideo(VideoBean videoBean) {
        SQLiteDatabase database = this.getWritableDatabase();
        // Only the Favorite link is removed; the Videolist row stays, since playlists may share
        // it. The result is true even when nothing matched.
        database.execSQL("DELETE FROM '" + FAVORITE_TAB + "' WHERE vid = ?", new Object[]{videoBean.getVideoId()});
        database.close();

        return true;

    }

    /**
     * Add to my playlist
     * ADD video into mylist_tab and add video info into videolist_tab
     *
     * @param videoBean  VideoBean.class
     * @param pid playlist id
     * @return True if successfully, false if the playlist already holds the video
     */
    public boolean addToPlaylist(VideoBean videoBean, int pid) {
        // getReadableDatabase hands back this same open database, so the duplicate check runs on
        // this connection.
        SQLiteDatabase database = this.getWritableDatabase();
        if (exitInPlayList(pid, videoBean.getVideoId())) {
            database.close();
            return false;
        }
        ContentValues values = new ContentValues();

        // insert into mylist_tab
        values.put("vid", videoBean.getVideoId());
        // The link row is written before the metadata, so a vid already in Videolist still joins
        // the playlist.
        values.put("mpid", pid);
        database.insert(MYLIST_TAB, null, values);

        // insert into videolist_tab if it does not exist yet
        values.remove("mpid");

        values.put("title", videoBean.getVideoTitle());
        values.put("descript", videoBean.getVideoDescript());
        values.put("thumb", videoBean.getVideoThumb());
        values.put("channel_title", videoBean.getChannelTitle());
        values.put("duration", videoBean.getDuration());
        values.put("view_count", videoBean.getViewCount());
        values.put("publish_at", videoBean.getPublishedAt());
        database.insert(VIDEO_TAB, null, values);

        // update video count in playlist table
        Cursor countCursor = database.rawQuery("SELECT count FROM " + MYPLAYLIST_TAB + " WHERE mpid=" + pid, null);
        if (countCursor.moveToFirst()) {
            ContentValues countValues = new ContentValues();
            // The stored count goes up by one, e.g. 3 becomes 4. If no MyPlayList row has this
            // mpid, the link is kept but no count changes.
            countValues.put("count", countCursor.getInt(countCursor.getColumnIndex("count")) + 1);

            database.update(MYPLAYLIST_TAB, countValues, "mpid=" + pid, null);
            countValues.clear();
        }


        countCursor.close();
        values.clear();
        database.close();
        return true;
    }

    /**
     * All playlists created by user
     * Playlist created by user = ‘Play List’
     *
     * @return PlayList.ArrayList
     */
    public ArrayList<PlayList> getPlayLists() {
        ArrayList<PlayList> playLists = new ArrayList<>();
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cs = database.rawQuery("SELECT * FROM " + MYPLAYLIST_TAB, null);

        if (cs.moveToFirst()) {
            do {
                int pid = cs.getInt(cs.getColumnIndex("mpid"));
                String title = cs.getString(cs.getColumnIndex("title"));
                String cate = cs.getString(cs.getColumnIndex("cate"));
                String tag = cs.getString(cs.getColumnIndex("tag"));
                int count = cs.getInt(cs.getColumnIndex("count"));
                // Each row gets the fixed strings "Play List" and "00". cate and tag are each
                // passed in two argument positions.
                PlayList playList = new PlayList(pid, count, cate, title, cate, tag, "Play List", "00", tag);
                playLists.add(playList);

            } while (cs.moveToNext());
        }

        cs.close();
        database.close();
        return playLists;

    }

    /**
     * Create new playlist and insert to myplaylist_tab
     *
     * @param playList PlayList
     * @return True if successfully
     */
    public boolean createPlaylist(PlayList playList) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        // The id is written explicitly, not left to AUTOINCREMENT, so an mpid that already exists
        // makes the insert return -1 and the method return false.
        values.put("mpid", (int) playList.getId());
        values.put("title", playList.getTitle());
        // The playlist id goes into cate and the thumbnail into tag, and getPlayLists reads them
        // back from those columns.
        values.put("cate", playList.getPlaylistId());
        values.put("tag", playList.getThumbnail());
        values.put("count", playList.getCount());
        return database.insert(MYPLAYLIST_TAB, null, values) != -1;
    }

    /**
     * Get all video of playlist
     *
     * @param pid playlist id
     * @return videos of the playlist
     */
    public ArrayList<Object> getPlayListVideo(int pid) {
        ArrayList<Object> videoBeans = new ArrayList<>();

        SQLiteDatabase database = this.getReadableDatabase();
        // Videos come back in Videolist order, not in the order they were added, and each is a
        // VideoBean in an Object list.
        Cursor cs = database.rawQuery("SELECT * FROM " + VIDEO_TAB + " WHERE vid IN (SELECT vid FROM " + MYLIST_TAB + " WHERE mpid=" + pid + ")", null);

        if (cs.moveToFirst()) {
            do {
                String vid = cs.getString(cs.getColumnIndex("vid"));
                String title = cs.getString(cs.getColumnIndex("title"));
                String descript = cs.getString(cs.getColumnIndex("descript"));
                String thumb = cs.getString(cs.getColumnIndex("thumb"));
                String channel = cs.getString(cs.getColumnIndex("channel_title"));
                String duration = cs.getString(cs.getColumnIndex("duration"));
                long viewcount = cs.getLong(cs.getColumnIndex("view_count"));
                String publishat = cs.getString(cs.getColumnIndex("publish_at"));
                VideoBean videoBean = new VideoBean(vid, title, descript, thumb, channel, duration, publishat, viewcount);

                videoBeans.add(videoBean);
            } while (cs.moveToNext());
        }

        cs.close();
        database.close();
        return videoBeans;
    }

    /**
     * Delete video from my playlist
     *
     * @param videoBean VideoBean.class
     * @return True if successfully
     */
    public boolean deleteVideoFromPlayList(VideoBean videoBean, String pid) {
        // For example, if a playlist with 4 links loses one, count is set to 3. The shared
        // Videolist row is kept.
        SQLiteDatabase database = this.getWritableDatabase();
        // delete record that has pid equals pid
        database.execSQL("DELETE FROM '" + MYLIST_TAB + "' WHERE vid = ? AND mpid=?;",
                new Object[]{videoBean.getVideoId(), pid});
        // the stored count follows the rows left
        database.execSQL("UPDATE " + MYPLAYLIST_TAB + " SET count = (SELECT count(*) FROM " + MYLIST_TAB
                + " WHERE mpid = ?) WHERE mpid = ?", new Object[]{pid, pid});

        database.close();
        return true;

    }

    /**
     * Delete a playlist that created by user
     * Delete myplaylist_tab's entry
     * Delete mylist_tab's entry
     *
     * @param pid
     * @return
     */
    public boolean deletePlayList(int pid) {
        SQLiteDatabase database = this.getWritableDatabase();
        // delete myplaylist_tab entry
        database.execSQL("DELETE FROM '" + MYPLAYLIST_TAB + "' WHERE mpid = '" + pid + "'");
        //delete mylist_tab entry
        database.execSQL("DELETE FROM '" + MYLIST_TAB + "' WHERE mpid=" + pid + ";");

        database.close();
        return true;

    }

    /**
     * Add youtube playlist that user  has subscribed
     *
     * @param playList
     * @return entry id if the playlist was not stored yet, else 0
     */
    public int addYoutubePlaylist(PlayList playList) {
        SQLiteDatabase database = this.getWritableDatabase();
        int result = 0;
        Cursor countCursor = database.rawQuery("SELECT count(*) FROM " + SYNPLAYLIST + " WHERE plID = ?",
                new String[]{playList.getPlaylistId()});

        // The insert runs only when no row has this plID. For example, the first call returns the
        // new spId, e.g. 1, and a second call with the same plID returns 0. A failed insert gives
        // -1.
        if (countCursor.moveToFirst()) {
            int count = countCursor.getInt(0);
            if (count == 0) {
                ContentValues values = new ContentValues();
                values.put("plID", playList.getPlaylistId());
                values.put("count", playList.getCount());
                values.put("title", playList.getTitle());
                values.put("description", playList.getDescription());
                values.put("thumb", playList.getThumbnail());
                // "spId" is passed as the null-column hack, so the insert keeps valid SQL even
                // when values is empty.
                result = (int) database.insert(SYNPLAYLIST, "spId", values);
                database.close();
            }
        }
        countCursor.close();
        return result;
    }

    public boolean removeYoutubePlaylist(PlayList playList) {
        SQLiteDatabase database = this.getWritableDatabase();
        // Rows are matched on the remote plID, not on spId, and the result is true even when
        // nothing matched.
        database.execSQL("DELETE FROM '" + SYNPLAYLIST + "' WHERE plID = ?", new Object[]{playList.getPlaylistId()});
        database.close();
        return true;
    }

    public ArrayList<PlayList> getAllPlayList() {
        ArrayList<PlayList> playLists = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String CREATE_SYNPLAYLIST_TAB = "CREATE TABLE IF NOT EXISTS '" + SYNPLAYLIST + "'(\n" +
                "spId INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
                "plID TEXT NOT NULL UNIQUE,\n" +
                "count INTEGER,\n" +
                "title TEXT,\n" +
                "description TEXT,\n" +
                "thumb TEXT);";
        // The table is created first, so the SELECT cannot fail on a database that does not have
        // SynPlayList yet.
        sqLiteDatabase.execSQL(CREATE_SYNPLAYLIST_TAB);
        Cursor cs = sqLiteDatabase.rawQuery("SELECT * FROM " + SYNPLAYLIST, null);
        if (cs.moveToFirst()) {
            do {
                PlayList playList = new PlayList();
                // Columns are read by position, 0 to 5, which follows the declared order spId,
                // plID, count, title, description, thumb. Adding or reordering columns would shift
                // these reads.
                playList.setId(cs.getInt(0));
                playList.setPlaylistId(cs.getString(1));
                playList.setCount(cs.getInt(2));
                playList.setTitle(cs.getString(3));
                playList.setDescription(cs.getString(4));
                playList.setThumbnail(cs.getString(5));
                playLists.add(playList);
            } while (cs.moveToNext());
        }

        try {
            cs.close();
            sqLiteDatabase.close();
        } catch (Exception e) {
            // catch if cs or sqlite has been closed

        }

        // getPlayLists opens its own database after this one closes. The result lists subscribed
        // playlists first, then the user's own.
        playLists.addAll(getPlayLists());
        return playLists;
    }

}
