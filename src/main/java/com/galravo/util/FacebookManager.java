/*
 * Wraps the Facebook Android SDK for login, user storage, friend lists and link sharing, driven by
 * calls from an Activity's lifecycle. onCreate must run first, since it creates the callback
 * manager and share dialog that onActivityResult and postStatusUpdate use. onCreate2 creates the
 * profile tracker that onDestroy stops. A successful login stores the user id and name in
 * GameSettings and AsyncApp42ServiceApi, ticks the handler given to login, then fetches friends,
 * which are saved as comma-separated ids and ##-separated names.
 */
package com.galravo.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.galravo.config.GameSettings;
import com.galravo.config.Screen2;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookManager {

	private static FacebookManager instance;
	/**
	 * These are the read permissions requested by login; publish_actions, which the direct share
	 * path checks, is not among them.
	 */
	private static final List<String> PERMISSIONS = Arrays.asList("public_profile", "user_friends");
	
	private ShareDialog shareDialog;
	private CallbackManager callbackManager;

	private Screen2.Ticker _handler;

	private enum PendingAction {
		NONE,
		POST_STATUS_UPDATE
	}

	private ProfileTracker profileTracker;
	/**
	 * Reset to NONE by a login cancel or an authorization error, and saved and restored across
	 * Activity recreation under PENDING_ACTION_BUNDLE_KEY.
	 */
	private PendingAction pendingAction = PendingAction.NONE;
	private boolean canPresentShareDialog;
	private final String PENDING_ACTION_BUNDLE_KEY = "com.example.hellofacebook:PendingAction";
	
	
	public static FacebookManager getInstance () {
		if (instance == null) {
			instance = new FacebookManager();
		}
		return instance;	
	}
	
	/**
	 * The id is stored under UserName, which getFriendList reads back, and is also copied to the
	 * shared service object.
	 */
	private void assignUser(String id, String name) {
		GameSettings cfg = new GameSettings();
		cfg.putString("UserName", id);
		cfg.putString("FullName", name);
		cfg.save();
		AsyncApp42ServiceApi.instance().fbUserID = id;			
	}

	public void onCreate(final Activity activity, Bundle savedInstanceState) {
		FacebookSdk.sdkInitialize(activity.getApplicationContext());
		AppEventsLogger.activateApp(activity.getApplication());
		callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

			@Override
            public void onSuccess(final LoginResult loginResult) {
				// The current profile may still be null right after login, so in that case the id
				// and name are fetched with a Graph me request using the new token.
				Profile profile = Profile.getCurrentProfile();
				if (profile != null) {
					assignUser(profile.getId(), profile.getName());
					
					if (_handler != null) {
						_handler.tick();
					}
					
					getFriendList();
				} else {
					GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
			                new GraphRequest.GraphJSONObjectCallback() {
			            @Override
			            public void onCompleted(JSONObject object, GraphResponse response)
			            {
			            	// On an error response or a JSON failure the user is not stored, the
			            	// handler is not ticked and no friend list is fetched.
			            	if (response.getError() == null) {
			            		try {
			            			assignUser(object.getString("id"), object.getString("name"));
			            			if (_handler != null) {
			            				_handler.tick();
			            			}
			            			getFriendList();
			            		} catch (Exception e) {
			            		}
			            	}
			            }
			        });
			        request.executeAsync();					
				}
            }

            @Override
            public void onCancel() {
                if (pendingAction != PendingAction.NONE) {
                    pendingAction = PendingAction.NONE;
                }
            }

            @Override
            public void onError(FacebookException exception) {
            	// Only authorization failures clear the pending action; other errors leave it set.
            	if (pendingAction != PendingAction.NONE
            			&& exception instanceof FacebookAuthorizationException) {
                    pendingAction = PendingAction.NONE;
                }
            }            

        });

		shareDialog = new ShareDialog(activity);
		shareDialog.registerCallback(callbackManager, shareCallback);
		
		// A non-null bundle must carry the key written by onSaveInstanceState, since valueOf
		// throws on a null or unknown name.
		if (savedInstanceState != null) {
			String name = savedInstanceState.getString(PENDING_ACTION_BUNDLE_KEY);
			pendingAction = PendingAction.valueOf(name);
		}		
	}
	
	public void onCreate2() {
		// Keeps the stored user in step whenever the current profile changes to a non-null one.
		profileTracker = new ProfileTracker() {
			   @Override
			   protected void onCurrentProfileChanged(
			      Profile oldProfile,
			      Profile currentProfile) {
					if (currentProfile != null) {
						assignUser(currentProfile.getId(), currentProfile.getName());
					}
			   }
			};		
		// Cached here and read by postStatusUpdate, so it stays false until onCreate2 has run.
		canPresentShareDialog = ShareDialog.canShow(ShareLinkContent.class);
		if (isLogin()) {
			getFriendList();
		}
	}
    
	public void onSaveInstanceState(Bundle outState) {
		outState.putString(PENDING_ACTION_BUNDLE_KEY, pendingAction.name());
	}
	
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Login and share results reach the callbacks registered in onCreate only through this
        // call.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void onPause(final Activity activity) {
    	AppEventsLogger.deactivateApp(activity);
    }

    public void onResume(final Activity activity) {
    	AppEventsLogger.activateApp(activity);		
    }

    public void onDestroy() {
        profileTracker.stopTracking();
        // The next getInstance builds a new manager, which needs onCreate and onCreate2 to run
        // again.
        instance = null;
    }
	
	private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
	    @Override
	    public void onCancel() {
	    	// Do nothing
	    }
	
	    @Override
	    public void onError(FacebookException error) {
	    }
	
		@Override
		public void onSuccess(Sharer.Result result) {
			 // Do nothing
		}
	};	
	
	
	/**
	 * Returns true when a share is started, not when it succeeds. The dialog is preferred, and the
	 * direct share needs a profile and publish_actions; otherwise nothing is shared and false is
	 * returned. subactivity is used as the link URL.
	 */
	public boolean postStatusUpdate(String title, String caption, String subactivity, String imageurl) {
		boolean bsuccess = false;
		Profile profile = Profile.getCurrentProfile();
		
		ShareLinkContent linkContent = new ShareLinkContent.Builder()
	    .setContentTitle(title)
	    .setContentDescription(caption)
	    .setContentUrl(Uri.parse(subactivity))
	    .setImageUrl(Uri.parse(imageurl))
	    .build();		
		
	    if (canPresentShareDialog) {
	    	bsuccess = true;
	        shareDialog.show(linkContent);
	    } else if (profile != null && hasPublishPermission()) {
	    	bsuccess = true;
	        ShareApi.share(linkContent, shareCallback);
	    }		
		
		return bsuccess;
	}
	
	private boolean hasPublishPermission() {
		AccessToken token = AccessToken.getCurrentAccessToken();
	    return token != null && token.getPermissions().contains("publish_actions");
	}	
	
	public void logOut() {
		LoginManager.getInstance().logOut();
	}
	
	public void login(Activity activity, Screen2.Ticker handler) {
		// Kept for the login success callback, which calls tick once the user is stored.
		_handler = handler;
		LoginManager.getInstance().logInWithReadPermissions(activity, PERMISSIONS);
	}
	
	public boolean isLogin() {
		return AccessToken.getCurrentAccessToken() != null;		
	}	
	
	public String getAccessToken() {
		// Throws NullPointerException when no one is logged in, so check isLogin first.
		return AccessToken.getCurrentAccessToken().getToken();
	}
	
	public void getFriendList() {
		
		GameSettings cfg = new GameSettings();
		// Reloads the stored user id into the shared service object before the request starts.
		AsyncApp42ServiceApi.instance().fbUserID = cfg.getString("UserName", "");
		GraphRequest request = GraphRequest.newGraphPathRequest(
			    AccessToken.getCurrentAccessToken(),
			    "me/friends",
			    new GraphRequest.Callback() {
			    	public void onCompleted(GraphResponse response) {
			            if (response != null) {
			            	System.out.println("getFriendList");
			                // Any failure reading the data array is caught and logged, leaving the
			                // saved lists unchanged.
			                JSONObject data = response.getJSONObject();
			                String ids = "";
			                String names = "";
			            
			                try {
			                	JSONArray fArray = data.getJSONArray("data");
			                	for (int i = 0; i < fArray.length(); ++i) {
			                		JSONObject fObject = (JSONObject) fArray.get(i);
			                		// Two friends with ids 1 and 2 and names A and B build 1,2,
			                		// and A##B##, which the trims below turn into 1,2 and A##B.
			                		ids = ids + fObject.get("id") + ",";
			                		names = names + fObject.get("name") + "##"; // ## separates the names
			                	}
			                	
			                	// Bỏ dấu , cuối chuỗi đi
			                	if (!ids.equals("")) {
			                		ids = ids.substring(0, ids.length() - 1);
			                	}
			                	// Bỏ dấu ## cuối chuỗi
			                	if (!names.equals("")) {
			                		names = names.substring(0, names.length() - 2);
			                	}
			                	
			                	// Only the ids go to the shared service object; the names are kept
			                	// only in settings.
			                	AsyncApp42ServiceApi.instance().strListFriends = ids;
			                	GameSettings cfg = new GameSettings();
			                	cfg.putString("ListFriend", ids);
			                	cfg.putString("ListFullName", names);
			                	cfg.save();
			                } catch (Exception e) {
			                	e.printStackTrace();
			                }
			                
			            } // end if response != null
			    	} // end funtion onCompleted
			    }
			);

			Bundle parameters = request.getParameters();
			// Limits the response to the id and name fields that the loop reads.
			parameters.putString("fields", "id,name");
			request.setParameters(parameters);
			request.executeAsync();	
	}
}
