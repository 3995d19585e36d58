/*
 * Shows the playlists kept in a local SQLite database and imports the user's YouTube playlists
 * through Google sign-in. A sync tap in the list launches the sign-in activity, whose result
 * reaches handleSignInResult; the signed-in account goes to OauthHandler, with this fragment as
 * its OauthCallbacks. tokenSuccessful then runs LoadData off the main thread to list the user's
 * own playlists, and a picker dialog is shown that gets the shared DataHelper and calls update
 * when it closes. Recoverable auth errors reach handleException, which starts a resolution screen
 * under request code 1002; an OK result there restarts sign-in. onResume and update reload the
 * list from the database, and onDestroy closes it.
 */
package com.norlalio.com.music.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norlalio.com.R;
import com.norlalio.com.music.base.AbsMainFragment;
import com.norlalio.com.music.data.DataHelper;
import com.norlalio.com.music.data.oauth.OauthCallbacks;
import com.norlalio.com.music.data.oauth.OauthHandler;
import com.norlalio.com.music.data.playlist.PlayList;
import com.norlalio.com.music.ui.adapter.SyncListAdapter;
import com.norlalio.com.music.ui.widget.PickPlaylistDialog;
import com.norlalio.com.music.util.ConfigManager;
import com.norlalio.com.music.util.Developer;
import com.norlalio.lib.widget.OverScrollDecoratorHelper;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.extensions.android.json.AndroidJsonFactory;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.PlaylistListResponse;

import java.io.IOException;
import java.util.ArrayList;

public class PersonalFragment extends AbsMainFragment implements OauthCallbacks {

    /**
     * Spinner around each LoadData run: built once in onCreate and not cancelable, so it stays up
     * until onPostExecute dismisses it.
     */
    private ProgressDialog progressDialog;

    private static final String SCOPE = "oauth2:https://www.googleapis.com/auth/youtube";
    /**
     * Filled by the generated ViewBinder, which assigns these fields directly, so they cannot be
     * private.
     */
    @Bind(R.id.rv_play_queue_list) protected RecyclerView queueView;
    @Bind(R.id.rv_sync_list) protected RecyclerView syncView;
    @Bind(R.id.toolbar) protected Toolbar toolbar;
    private SyncListAdapter adapter;

    /**
     * Opened in onCreate and closed in onDestroy; both update and the pick dialog use this one
     * instance.
     */
    private DataHelper dbHelper;

    private ArrayList<PlayList> favoritePlaylist,syncPlaylist;

    /**
     * The arguments bundle stays empty; nothing in this class reads from it.
     */
    public static PersonalFragment newInstance() {
        Bundle args = new Bundle();
        PersonalFragment fragment = new PersonalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // setContentView and the bind must run first, because toolbar and syncView stay null until
        // ButterKnife fills them from getView().
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_fragment_personal);
        ButterKnife.bind(this,getView());
        toolbar.setTitle(getString(R.string.tab_my_video));
        toolbar.setBackgroundColor(ConfigManager.getToolbarColor());
        // Opens the local file db.sqlite, whose playlists fill the sync list here and on each
        // update.
        dbHelper = new DataHelper(getContext(),"db.sqlite");

        favoritePlaylist = new ArrayList<>();

        adapter = new SyncListAdapter(getContext());
        adapter.setList(dbHelper.getAllPlayList());
        // The text passed to the listener is ignored, and every tap starts a fresh sign-in.
        adapter.setOnSynItemListener(new SyncListAdapter.OnSynItemListener() {
            @Override
            public void onClickSyn(String des) {
                pickUserAccount();
            }
        });
        adapter.setFirstOnly(false);
        adapter.enableAnim(false);
        syncView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        OverScrollDecoratorHelper.setUpOverScroll(syncView, 0);
        syncView.setAdapter(adapter);
        syncView.setHasFixedSize(true);
        // With nested scrolling off, the list does not pass its scroll deltas on to a scrolling
        // parent.
        syncView.setNestedScrollingEnabled(false);

        initToolbarMenu(toolbar);

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Please Wait..");
        progressDialog.setMessage("Sync your Youtube playlist ...");


        adapter.setOnClickItemListener(new SyncListAdapter.OnClickItemListener() {
            @Override
            public void onClickItem(ArrayList<PlayList> list, int position) {
                // A category of "user" opens NormalPlaylistFragment and any other category opens
                // UserPlayListFragment; getCate() must be non-null, or equals throws here.
                if(list.get(position).getCate().equals("user")) {
                    start(NormalPlaylistFragment.newInstance(list.get(position)));
                } else {
                    start(UserPlayListFragment.newInstance(list.get(position)));
                }
            }
        });

        adapter.setHeaderListener(new SyncListAdapter.OnHeaderClickListener() {
            @Override
            public void onClickItem() {
                start(FavoriteFragment.newInstance());
            }
        });
    }

    /**
     * Builds a client that also asks for the email and launches Google's sign-in screen. Its
     * result arrives in onActivityResult under SIGN_IN_RC.
     */
    private void getOauthToken() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();


        GoogleApiClient client = new GoogleApiClient.Builder(getActivity())
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(client);
        startActivityForResult(signInIntent, SIGN_IN_RC);
    }

    /**
     * On success with an account, the account goes to OauthHandler together with this fragment as
     * callbacks, and the handler is not kept. A success with no account does nothing, and a
     * failure shows a toast.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            if (acct != null) {
                new OauthHandler(acct.getAccount(),this);
            }
        } else Toast.makeText(getActivity(),"Sign in error",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void tokenSuccessful(String token) {
        // THREAD_POOL_EXECUTOR lets the request run in parallel instead of queuing behind other
        // AsyncTasks on the default serial executor.
        new LoadData(token).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void tokenError(String err) {

    }

    @Override
    public void startSignInActivity(UserRecoverableAuthException e) {
        // Recoverable errors go to handleException, whose 1002 result brings the user back to
        // sign-in.
        handleException(e);
    }

    /**
     * Lists the playlists owned by the token's account. onPreExecute and onPostExecute run on the
     * main thread and bracket the background request with the spinner.
     */
    private class LoadData extends AsyncTask<Void, Void, PlaylistListResponse> {

        protected String token;

        LoadData(String token) {
            this.token = token;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        /**
         * Builds a fresh YouTube client on each run. The request initializer does nothing because
         * the token is set on the request itself. An IOException leaves response null, which
         * onPostExecute reports as "No playlist found".
         */
        @Override protected PlaylistListResponse doInBackground(Void...  params) {
            HttpTransport HTTP_TRANSPORT = AndroidHttp.newCompatibleTransport();
            JsonFactory JSON_FACTORY = new AndroidJsonFactory();

            PlaylistListResponse response = null;

            try {
                YouTube youtube = new YouTube.Builder(HTTP_TRANSPORT, JSON_FACTORY, new HttpRequestInitializer() {
                    public void initialize(HttpRequest request) throws IOException {
                    }
                }).setApplicationName("SoundSync").setRootUrl(Developer.youtubeRootUrl()).build();

                // Only the snippet part is requested, and setMine(true) limits the result to
                // playlists of the token's owner.
                YouTube.Playlists.List playlists = youtube.playlists().list("snippet").setOauthToken(token).setMine(true).setKey("YOUR_YOUTUBE_API_KEY");
                response = playlists.execute();
            } catch (IOException e) {
            }
            return response;
        }

        @Override
        protected void onPostExecute(PlaylistListResponse response) {
            // A screen left meanwhile has lost its activity, and its window the spinner.
            if (getActivity() == null) return;
            progressDialog.dismiss();
            Developer.debugMsg("Response",response == null ? "Null res" : response.toString());
            // A PlaylistListResponse is a map of its JSON fields, so size() counts fields, not
            // playlists; the real item count is checked on the parsed list below.
            if(response != null && response.size() > 0) {
                ArrayList<PlayList> list = PlayList.parseRespond(response);
                if(list.size() > 0) {
                    // parseRespond runs again for the dialog. On close, update reloads the list
                    // from the database, so whatever the dialog stored shows up at once.
                    PickPlaylistDialog.create(getContext())
                            .load(getSetting().getString("setting_user_avatar",null))
                            .setPlayLists(PlayList.parseRespond(response))
                            .setTitle("Select playlist for sync")
                            .setHelper(dbHelper)
                            .setTitleDetail(getSetting().getString("SETTING_APP_EMAIL",null))
                            .setOnCloseListener(new PickPlaylistDialog.OnCloseListener() {
                                @Override
                                public void onClose(ArrayList<PlayList> list) {
                                    update();
                                }
                            })
                            .show();
                } else {
                    new AlertDialog.Builder(getActivity())
                            .setMessage("No playlist found")
                            .setTitle("Import playlist")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            })
                            .show();
                }

            } else new AlertDialog.Builder(getActivity())
                    .setMessage("No playlist found")
                    .setTitle("Import playlist")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .show();
        }
    }

    /**
     * The entry point for both a sync tap and an OK result under 1002.
     */
    private void pickUserAccount() {
        getOauthToken();

    }

    /**
     * Kept apart from 1002, the code handleException uses, so only sign-in results reach
     * handleSignInResult. An OK under 1002 starts the sign-in again, for the token.
     */
    private static final int SIGN_IN_RC = 100;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for any other request code are ignored.
        if(requestCode == SIGN_IN_RC) {
            // resultCode is not checked on this branch; success is read from the parsed sign-in
            // result instead.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        } else if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            pickUserAccount();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the database each time the screen comes back, so changes made on other
        // screens show up.
        update();
    }

    /**
     * A full reload that replaces the adapter's list and redraws every row; dbHelper must still be
     * open.
     */
    public void update() {
        adapter.setList(dbHelper.getAllPlayList());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // The database is closed before super.onDestroy, so update must not run after this point.
        dbHelper.close();
        super.onDestroy();
    }

    /**
     * Posts its work to the UI thread so callers on any thread can use it; getActivity() is
     * dereferenced, so the fragment must be attached. Play services errors show Google's error
     * dialog, and user-recoverable auth errors start the exception's own intent. Both use 1002, so
     * an OK result retries sign-in, and other exception types are ignored.
     */
    public void handleException(final Exception e) {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (e instanceof GooglePlayServicesAvailabilityException) {
                    int statusCode = ((GooglePlayServicesAvailabilityException) e).getConnectionStatusCode();
                    Dialog dialog =
                            GooglePlayServicesUtil.getErrorDialog(statusCode, getActivity(), 1002);
                    dialog.show();
                } else if (e instanceof UserRecoverableAuthException) {
                    Intent intent = ((UserRecoverableAuthException)e).getIntent();
                    startActivityForResult(intent,  1002);
                }
            }
        });
    }

}
