/*
 * Runs a screen that translates between English and Tamil. Text is typed or spoken, sent to a web
 * translation endpoint, shown, and read aloud. Spoken input goes through a SpeechRecognizer whose
 * listener slides a recording panel up and down, then passes either its single result or one
 * picked from a list dialog to translateIfNotEmpty. Typed input goes to the same method directly.
 * translate builds a GET URL from sourceLanguage and targetLanguage and runs TranslateTask, which
 * fetches it off the UI thread, joins the returned segments into translatedText and passes it to
 * text-to-speech. rated and rateCounter are saved in onPause and read back in onCreate.
 */
package easy.translator.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.HttpStatus;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;

import translator.api.language.Language;

import easy.freekeyboard.tamilkeyboard.KeypadMainActivity;
import easy.freekeyboard.tamilkeyboard.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;

public class VoiceActivity  extends AppCompatActivity{
    /**
     * Four result actions that are shown and hidden together: by more_option, and hidden again
     * whenever a new translation is started.
     */
    ImageButton cleanButton, copyButton, whatsappButton, shareButton;
    private Language targetLanguage;
    private Language sourceLanguage;
    /**
     * Last non-empty translation. The speak and share actions read this field, while their empty
     * checks look at outputText.
     */
    private String translatedText;
    /**
     * Text chosen for translation, whether typed or recognised. showResultsDialog clears it first,
     * so cancelling the list without a pick translates nothing.
     */
    private  String spokenText;
    /**
     * Passed as the recognizer's language extra. It is recomputed from sourceLanguage whenever the
     * languages are swapped.
     */
    private String sourceLanguageCode ;
    private TextView outputText;
    private TextView inputLanguageLabel;
    private TextView outputLanguageLabel;
    private TextView inputLanguageText;
    private TextView outputLanguageText;
    private ImageButton languageSwitchButton;
    private ImageButton speakButton;
    private ProgressDialog progressDialog;
    private Toast toast;
    private ImageButton textButton;
    private Vibrator vibrator;
    private Intent lastIntent;
    private TextToSpeech tts;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private SpeechRecognizer speechRecognizer;
    private EditText inputText;
    /**
     * Random value from 0 to 25 inclusive. In this class it is only logged, and it is re-drawn
     * after an empty translation.
     */
    private int serverRandom;
    private boolean recognitionAvailable;
    /**
     * Set to true in onCreate, but onResume runs afterwards and replaces it with the real package
     * check.
     */
    private boolean ttsInstalled;
    private SharedPreferences permissionPrefs;
    /**
     * True between onReadyForSpeech or onRmsChanged and a result or a non-audio error. onError
     * uses it to tell a live session from a repeated start.
     */
    private boolean listening;
    private String[] requiredPermissions;
    private ArrayList<String> missingPermissions;
    /**
     * Persisted under "rated". Once true, the rating prompt is never shown again.
     */
    private boolean rated;
    /**
     * Count of successful translations, persisted under "sorequest". The rating prompt appears
     * each time it reaches a multiple of 6.
     */
    private int rateCounter;
    private FrameLayout voiceDialogLayout;

    /**
     * Builds, without showing, a prompt to install a speech engine package. Install Now finishes
     * this activity before opening the store page. If no activity handles the market: scheme, the
     * catch opens the web store page instead. Cancel only closes the dialog.
     */
    private AlertDialog showInstallTtsDialog() {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
        localBuilder.setMessage("Install Google TTS For Best voice Speaker");
        localBuilder.setPositiveButton("Install Now!", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                try {
                    VoiceActivity.this.finish();
                    VoiceActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.google.android.tts")));
                    return;
                } catch (ActivityNotFoundException localActivityNotFoundException) {
                    VoiceActivity.this.finish();
                    VoiceActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.tts")));
                }
            }
        });
        localBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
            }
        });
        return localBuilder.create();
    }


    /**
     * Returns true when the package manager knows the package. NameNotFoundException is the only
     * case that yields false.
     */
    private boolean isPackageInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }


    /**
     * Keeps each permission that is not yet granted and whose flag in permissionPrefs is still
     * true. The flag defaults to true, so an unknown permission is kept. With RECORD_AUDIO granted
     * the result is empty, and the callers then skip requestPermissions. Callers invoke this only
     * under an API 23 check, because isPermissionGranted needs that level.
     */
    private ArrayList<String> getPermissionsToRequest(ArrayList<String> permissions) {
        ArrayList<String> result = new ArrayList();
        Iterator<String> iterator = permissions.iterator();
        while (iterator.hasNext()) {
            String permission = iterator.next();
            if ((!isPermissionGranted(permission)) && (shouldRequestPermission(permission))) {
                result.add(permission);
            }
        }
        return result;
    }


    /**
     * Rating prompt that cannot be dismissed with back or an outside touch, only by its buttons.
     * RATE NOW sets rated before launching the store, falling back to the web page when no market
     * handler exists. Remind me later leaves rated false, so the prompt returns at the next
     * multiple of 6.
     */
    private AlertDialog showRateDialog() {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
        localBuilder.setMessage("Hey! If you Love Our App. Kindly give your Feedback & Ratings.");
        localBuilder.setTitle("Rate Our App");
        localBuilder.setIcon(R.drawable.ic_launcher);
        localBuilder.setPositiveButton("RATE NOW!", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                paramDialogInterface.cancel();
                VoiceActivity.this.rated = true;
                try {
                    VoiceActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + VoiceActivity.this.getPackageName())));
                    return;
                } catch (ActivityNotFoundException localActivityNotFoundException) {
                    VoiceActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + VoiceActivity.this.getPackageName())));
                }
            }
        });
        localBuilder.setNeutralButton("Remind me later", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                paramDialogInterface.cancel();
            }
        });
        localBuilder.setCancelable(false);
        return localBuilder.create();
    }


    /**
     * Maps a SpeechRecognizer error code to a user message. The default branch, although written
     * first, only catches codes not listed below it. CLIENT and SPEECH_TIMEOUT share one message.
     */
    public static String getRecognitionErrorMessage(int errorCode) {
        switch (errorCode) {
            default:
                return "Didn't understand, please try again.";
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                return "Network timeout";
            case SpeechRecognizer.ERROR_NETWORK:
                return "Network Error, Please Check Your Internet";
            case SpeechRecognizer.ERROR_AUDIO:
                return "Audio Error, Please Try Again";
            case SpeechRecognizer.ERROR_SERVER:
                return "I Can not Connect To Server";
            case SpeechRecognizer.ERROR_CLIENT:
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                return "I Can't Hear You, Please Try Again";
            case SpeechRecognizer.ERROR_NO_MATCH:
                return "I Don't Understand, Please Try Again";
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                return "Recognizer Busy, Please Try Later";
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                return "ERROR_INSUFFICIENT_PERMISSIONS\n";
        }

    }


    /**
     * Offered from onError when the recognizer reports an audio error on API 23 or later. The only
     * button cancels the dialog and opens a system details screen.
     */
    private AlertDialog showMicPermissionDialog() {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
        localBuilder.setMessage("Please Enable Micro Permission");
        localBuilder.setTitle("Setting Permissions");
        localBuilder.setPositiveButton("Go To Setting", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                paramDialogInterface.cancel();
                VoiceActivity.this.openAppSettings();
            }
        });
        return localBuilder.create();
    }

    @SuppressLint({"WrongConstant"})
    private void openAppSettings() {
        // Opens the application-details settings screen of the package named in this URI, not of
        // this app. FLAG_ACTIVITY_NEW_TASK is the only flag set.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.google.android.googlequicksearchbox"));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    /**
     * Same flow as the speech-engine prompt, for the recognizer package. onCreate shows it when
     * SpeechRecognizer reports recognition unavailable, and the two input buttons show it while
     * recognitionAvailable is false.
     */
    private AlertDialog showInstallVoiceDialog() {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
        localBuilder.setMessage("Install Google voice For voice Translate");
        localBuilder.setPositiveButton("Install Now!", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                try {
                    VoiceActivity.this.finish();
                    VoiceActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.google.android.googlequicksearchbox")));
                    return;
                } catch (ActivityNotFoundException localActivityNotFoundException) {
                    VoiceActivity.this.finish();
                    VoiceActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.googlequicksearchbox")));
                }
            }
        });
        localBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
            }
        });
        return localBuilder.create();
    }

    /**
     * checkSelfPermission exists from API 23. Every caller is reached only after a Build.VERSION
     * check for M.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean isPermissionGranted(String permission) {
        return checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * nextInt(1 + max - min) yields 0 to max-min, and min shifts that range. For (0, 25) this
     * gives nextInt(26), so 0 to 25 inclusive.
     */
    public static int randomInRange(int min, int max) {
        return new Random().nextInt(1 + (max - min)) + min;
    }


    private boolean shouldRequestPermission(String permission) {
        // Defaults to true, so a permission with no stored entry is always eligible for a request.
        return this.permissionPrefs.getBoolean(permission, true);
    }

    /**
     * Lists recognition alternatives. Tapping a row stores its trimmed text and cancels the
     * dialog. Translation happens in onCancel, so it covers both a tap and a back press or outside
     * touch. In the last two cases spokenText is still the empty string and translateIfNotEmpty
     * does nothing.
     */
    private Dialog showResultsDialog(ArrayList<String> results) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.voice_speech_result_list);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        final ListView lv_result_speech = (ListView) dialog.findViewById(R.id.lv_result_speech);
        spokenText = "";
        ArrayAdapter<String> adapter = new ArrayAdapter(dialog.getContext(), R.layout.voice_row_list_result, R.id.tv_list_result, results);
        lv_result_speech.setAdapter(adapter);
        lv_result_speech.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> paramAnonymousAdapterView, View paramAnonymousView, int paramAnonymousInt, long paramAnonymousLong) {
                VoiceActivity.this.spokenText = ((String) lv_result_speech.getItemAtPosition(paramAnonymousInt)).trim();
                dialog.cancel();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface paramAnonymousDialogInterface) {
                VoiceActivity.this.translateIfNotEmpty(VoiceActivity.this.spokenText);
            }
        });
        return dialog;
    }

    private void speakTranslation() {
        // A new engine is built on every call, and the one before it is shut down. The language
        // can only be set inside onInit, because the engine is not ready before initialisation
        // completes.
        if (this.tts != null) {
            this.tts.shutdown();
        }
        // The listener reads tts, targetLanguage and translatedText when it runs, not when it is
        // created. A translation finished before init completes is therefore the one spoken.
        this.tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            public void onInit(int status) {
                String str = "TTS";
                int i = 0;
                try {
                    if (status == TextToSpeech.SUCCESS) {
                        // The Locale is built from Language.toString(), the same code that
                        // translate sends as tl. setLanguage reports failure through its return
                        // value, checked below.
                        i = tts.setLanguage(new Locale(targetLanguage.toString()));
                        if (i != TextToSpeech.LANG_MISSING_DATA) {
                            if (i != TextToSpeech.LANG_NOT_SUPPORTED) {
                                if (!outputText.getText().toString().equals("")) {
                                    tts.speak(translatedText, TextToSpeech.QUEUE_FLUSH, null);
                                }else {
                                    showToast("No text for speak!!", Toast.LENGTH_SHORT);
                                }

                                return;
                            }
                            Log.e(str, "This Language is not supported");
                            return;
                        }
                        Log.e(str, "This Language is not supported");
                        return;
                    }
                    Log.e(str, "Initilization Failed!");
                    return;
                } catch (Exception localException) {
                    localException.printStackTrace();
                }
            }
        });
    }


    /**
     * Same init and speak sequence as speakTranslation, but it also shows a toast when the
     * language data is missing or unsupported. Only the speaker button calls it; the automatic
     * speech after a translation uses the quieter version.
     */
    private void speakTextWithLanguageCheck() {
        if (this.tts != null) {
            this.tts.shutdown();
        }
        this.tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            public void onInit(int status) {
                String str = "TTS";
                int i = 0;
                try {
                    if (status == TextToSpeech.SUCCESS) {
                        i = tts.setLanguage(new Locale(targetLanguage.toString()));
                        if (i != TextToSpeech.LANG_MISSING_DATA) {
                            if (i != TextToSpeech.LANG_NOT_SUPPORTED) {
                                if (!outputText.getText().toString().equals("")) {
                                    tts.speak(translatedText, TextToSpeech.QUEUE_FLUSH, null);
                                }else {
                                    showToast("No text for speak!!", Toast.LENGTH_SHORT);
                                }


                                return;
                            }
                            Log.e(str, "This Language is not supported");
                            showToast(getResources().getString(R.string.language_not_supported), Toast.LENGTH_SHORT);
                            return;
                        }
                        Log.e(str, "This Language is not supported");
                        showToast(getResources().getString(R.string.language_not_supported), Toast.LENGTH_SHORT);
                        return;
                    }
                    Log.e(str, "Initilization Failed!");
                    return;
                } catch (Exception localException) {
                    localException.printStackTrace();
                }
            }
        });
    }


    public void translate(String text)
            throws UnsupportedEncodingException {
        // Encoded as UTF-8 so that Tamil characters and spaces survive inside the q parameter. The
        // ie and oe parameters below declare the same encoding.
        String encodedText = URLEncoder.encode(text, "UTF-8");
        StringBuilder  localStringBuilder = new StringBuilder();

        // The service's scheme, host and port are a setting, so that it can be pointed elsewhere.
        localStringBuilder.append(this.prefs.getString("translate_server", "https://translate.googleapis.com"));
        localStringBuilder.append("/translate_a/single?client=gtx&sl=");
        // Language values are appended through toString, so their string form must be the code the
        // endpoint expects for sl and tl.
        localStringBuilder.append(this.sourceLanguage);
        localStringBuilder.append("&tl=");
        localStringBuilder.append(this.targetLanguage);
        // dt=t asks for translated segments only. onPostExecute reads just the first element of
        // each segment.
        localStringBuilder.append("&dt=t");
        localStringBuilder.append("&ie=UTF-8");
        localStringBuilder.append("&oe=UTF-8");
        localStringBuilder.append("&q=");
        localStringBuilder.append(encodedText);
        // The request runs on an AsyncTask worker. The input box is filled right away, so
        // recognised speech shows there while translation is pending.
        new TranslateTask().execute(localStringBuilder.toString());
        this.inputText.setText(text);
    }


    /**
     * Returns false when there is no active network, and otherwise whether that network is
     * connected. Both input buttons check it before doing anything else.
     */
    public boolean isNetworkAvailable() {
        NetworkInfo localNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (localNetworkInfo != null) {
            return localNetworkInfo.isConnected();
        }
        return false;
    }


    /**
     * Blocking GET, called from TranslateTask.doInBackground. Response lines are joined with no
     * separator. A non-200 status returns an empty string, which JSONArray later fails to parse.
     * Any exception appends the sentinel ["ERROR"] instead, which onPostExecute checks for. The
     * try-with-resources closes the client on every path.
     */
    public String fetchUrl(String url) {
        StringBuilder localStringBuilder = new StringBuilder();
        try (CloseableHttpClient httpClient = HttpClientBuilder.create().build()) {
            HttpResponse response = httpClient.execute(new HttpGet(url));
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                InputStream content = response.getEntity().getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    localStringBuilder.append(line);
                }
                content.close();
            } else {
                Log.d("JSON", "Failed to download file");
            }
        } catch (Exception e) {
            Log.d("readJSONFeed", e.getLocalizedMessage());
            localStringBuilder.append("[\"ERROR\"]");
        }
        return localStringBuilder.toString();
    }

    /**
     * Takes one URL, fetches it on a worker thread, and updates the UI with the result on the main
     * thread.
     */
    private class TranslateTask extends AsyncTask<String, Void, String> {
        TranslateTask() {
        }

        protected String doInBackground(String... urls) {
            return VoiceActivity.this.fetchUrl(urls[0]);
        }

        /**
         * Runs on the main thread. The sentinel means the fetch threw, and a connection-failure
         * toast is shown. Any JSON problem, including the empty string from a non-200 reply, lands
         * in the catch with a generic toast. Every path dismisses progressDialog, which
         * onPreExecute set.
         */
        protected void onPostExecute(String result) {
            if (result.equals("[\"ERROR\"]")) {
                Toast.makeText(VoiceActivity.this.getBaseContext(), VoiceActivity.this.getResources().getString(R.string.connectionfail), Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
                return;
            }
            try {
                JSONArray response = new JSONArray(result);
                String translation = "";

                // Joins element 0 of each segment in the first array. For a reply [[["Hello
                // ",...],["world",...]],...] this gives "Hello world".
                for (int i = 0; i < response.getJSONArray(0).length(); ++i) {
                    translation = translation + response.getJSONArray(0).getJSONArray(i).getString(0);
                }
                Log.d("speechtotext", "onTraslate with server " + serverRandom);
                vibrator.vibrate(100L);
                translatedText = translation;
                if (translatedText.length() == 0 || translatedText.isEmpty()) {
                    showToast("Error Translating, Please Try Again!", Toast.LENGTH_LONG);
                    serverRandom = randomInRange(0, 25);
                } else {
                    outputText.setText(translation);

                    vibrator.vibrate(100L);
                    translatedText = translation;
                    speakTranslation();
                    rateCounter++;


                    // rated blocks the prompt for good. For example, rateCounter values 6 and 12
                    // show it, while 7 does not.
                    if (rateCounter % 6 == 0 && !rated) {
                        showRateDialog().show();
                    }
                }
                progressDialog.dismiss();
                // Runs only when no exception occurred, after the dialog is dismissed, so the
                // install prompt follows each completed translation while the engine is missing.
                if (!ttsInstalled) {
                    showInstallTtsDialog().show();
                    return;
                }
            } catch (Exception e) {
                Log.d("JSONFeedTask", e.getLocalizedMessage());
                showToast("Error Translating, Please Try Again!", Toast.LENGTH_LONG);
                progressDialog.dismiss();
                return;
            }
        }

        @Override
        protected void onPreExecute() {
            // The dialog can be cancelled and the back key dismisses it. Neither stops the task,
            // so onPostExecute still fills the output later. The key listener returns true, which
            // consumes every key sent to the dialog.
            progressDialog = ProgressDialog.show(VoiceActivity.this, "", "Translating...");
            progressDialog.setCancelable(true);
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        progressDialog.dismiss();
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Keeps at most one toast on screen by cancelling the previous one first. An empty message
     * only cancels and shows nothing.
     */
    void showToast(String message, int duration) {
        if (this.toast != null) {
            this.toast.cancel();
        }
        if (message.equalsIgnoreCase("")) {
            if (this.toast != null) {
                this.toast.cancel();
            }
            return;
        }
        this.toast = Toast.makeText(this, message, duration);
        this.toast.setGravity(Gravity.CENTER, 0, 0);
        this.toast.show();
    }


    public void startTimer() {
        ((Chronometer) findViewById(R.id.timercountdown)).start();
    }


    /**
     * Setting the base to now and stopping leaves the Chronometer reading zero. onReadyForSpeech
     * calls this before startTimer, so each session counts from zero.
     */
    public void resetTimer() {
        Chronometer countDownTimer = (Chronometer) findViewById(R.id.timercountdown);
        countDownTimer.setBase(SystemClock.elapsedRealtime());
        countDownTimer.stop();
    }


    /**
     * Whitespace-only text is ignored. A null argument would throw at trim().
     * UnsupportedEncodingException cannot happen with UTF-8 on Java, but translate declares it, so
     * it must be caught.
     */
    public void translateIfNotEmpty(String text) {
        if (!text.trim().equals("")) {
            try {
                translate(text);
                return;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Flips each of the four buttons on its own. Since they are always set together elsewhere,
     * they stay in step.
     */
    public void more_option(View view) {

        if (cleanButton.getVisibility() == View.GONE) {
            cleanButton.setVisibility(View.VISIBLE);
        } else {
            cleanButton.setVisibility(View.GONE);
        }

        if (copyButton.getVisibility() == View.GONE) {
            copyButton.setVisibility(View.VISIBLE);
        } else {
            copyButton.setVisibility(View.GONE);
        }

        if (whatsappButton.getVisibility() == View.GONE) {
            whatsappButton.setVisibility(View.VISIBLE);
        } else {
            whatsappButton.setVisibility(View.GONE);
        }

        if (shareButton.getVisibility() == View.GONE) {
            shareButton.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.GONE);
        }
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity. The launch below still runs because
        // the method continues after it. setFlags replaces the flags added by addFlags, so the
        // intent carries only FLAG_ACTIVITY_CLEAR_TOP.
        super.onBackPressed();
        Intent intent = new Intent(VoiceActivity.this, KeypadMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same preferences file is reopened for the editor below and in onPause. rated and
        // rateCounter are read from it further down.
        this.prefs = getSharedPreferences("getSharedPreferences_editor", Context.MODE_PRIVATE);
        setContentView(R.layout.activity_voice);
        // The screen always opens as English to Tamil. The label blocks below derive their text
        // from these two assignments.
        this.targetLanguage = Language.TAMIL;
        this.sourceLanguage = Language.ENGLISH;

        this.languageSwitchButton = (ImageButton) findViewById(R.id.language_switch_btn);
        this.getResources().getStringArray(R.array.string_language_in);
        this.getResources().getStringArray(R.array.string_language_out);
        this.inputText = (EditText) findViewById(R.id.textin);
        this.outputText = (TextView) findViewById(R.id.text_trans_output);

        this.cleanButton = (ImageButton) findViewById(R.id.cleantext);
        this.copyButton = (ImageButton) findViewById(R.id.copytext);
        this.whatsappButton = (ImageButton) findViewById(R.id.texttowhatsappapp);
        this.shareButton = (ImageButton) findViewById(R.id.sharetextresult);

        this.cleanButton.setVisibility(View.GONE);
        this.copyButton.setVisibility(View.GONE);
        this.whatsappButton.setVisibility(View.GONE);
        this.shareButton.setVisibility(View.GONE);

        this.voiceDialogLayout = (FrameLayout) this.findViewById(R.id.voice_dilog_start_speaking);
        this.speakButton = (ImageButton) findViewById(R.id.speak_btn);
        this.textButton = (ImageButton) findViewById(R.id.text_btn);
        this.inputLanguageText = (TextView) findViewById(R.id.setinputselectetdtext);
        this.outputLanguageText = (TextView) findViewById(R.id.setoutselectetdtext);
        this.vibrator = ((Vibrator) getSystemService("vibrator"));
        this.serverRandom = randomInRange(0, 25);
        this.rated = this.prefs.getBoolean("rated", false);
        this.rateCounter = this.prefs.getInt("sorequest", 0);
        this.inputLanguageLabel = (TextView) findViewById(R.id.langin);
        this.outputLanguageLabel = (TextView) findViewById(R.id.langout);
        if (this.sourceLanguage == Language.TAMIL) {
            this.inputLanguageLabel.setText("Tamil");
            this.inputLanguageText.setText("Tamil");
        } else {
            this.inputLanguageLabel.setText("English");
            this.inputLanguageText.setText("English");
        }
        this.sourceLanguageCode = (this.sourceLanguage.toString());
        if (targetLanguage == Language.ENGLISH) {
            this.outputLanguageLabel.setText("English");
            this.outputLanguageText.setText("English");
        } else {
            this.outputLanguageLabel.setText("Tamil");
            this.outputLanguageText.setText("Tamil");
        }


        this.prefsEditor = getSharedPreferences("getSharedPreferences_editor", Context.MODE_PRIVATE).edit();
        this.recognitionAvailable = false;
        this.listening = false;
        this.ttsInstalled = true;
        // The assignment inside the condition stores availability for the button handlers. The
        // recognizer is bound to a fixed service component, and speechRecognizer stays null when
        // recognition is unavailable.
        if (this.recognitionAvailable = SpeechRecognizer.isRecognitionAvailable(getBaseContext())) {
            this.speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this, ComponentName.unflattenFromString("com.google.android.googlequicksearchbox/com.google.android.voicesearch.serviceapi.GoogleRecognitionService"));
        } else {
            showInstallVoiceDialog().show();
        }
        this.requiredPermissions = new String[]{"android.permission.RECORD_AUDIO"};
        this.permissionPrefs = getSharedPreferences("request_permissions", Context.MODE_PRIVATE);
        // Runtime permissions exist from API 23. The request code 200 is passed with no result
        // handler in this class, so the outcome is only seen through later checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.missingPermissions = getPermissionsToRequest(new ArrayList(Arrays.asList(this.requiredPermissions)));
            if (missingPermissions.size() > 0) {
                requestPermissions(this.missingPermissions.toArray(new String[this.missingPermissions.size()]), 200);
            }
        }

        // languageSwitchListener is a field initialiser, so it already exists before onCreate
        // runs.
        this.languageSwitchButton.setOnClickListener(this.languageSwitchListener);
        this.textButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                VoiceActivity.this.cleanButton.setVisibility(View.GONE);
                VoiceActivity.this.copyButton.setVisibility(View.GONE);
                VoiceActivity.this.whatsappButton.setVisibility(View.GONE);
                VoiceActivity.this.shareButton.setVisibility(View.GONE);

                // Network, then permissions, then recognition availability are checked in that
                // order. The typed text is then translated just like recognised speech.
                if (!VoiceActivity.this.isNetworkAvailable()) {
                    VoiceActivity.this.showToast("Check Your Internet Connection!!", Toast.LENGTH_SHORT);
                } else {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        VoiceActivity.this.missingPermissions = VoiceActivity.this.getPermissionsToRequest(new ArrayList(Arrays.asList(VoiceActivity.this.requiredPermissions)));
                        if (VoiceActivity.this.missingPermissions.size() > 0) {
                            VoiceActivity.this.requestPermissions(VoiceActivity.this.missingPermissions.toArray(new String[VoiceActivity.this.missingPermissions.size()]), 200);
                        }
                    }
                    if (!VoiceActivity.this.recognitionAvailable) {
                        VoiceActivity.this.showInstallVoiceDialog().show();
                    } else if (VoiceActivity.this.isNetworkAvailable()) {
                        if (VoiceActivity.this.sourceLanguage.equals(Language.AUTO_DETECT)) {
                        }
                        try {
                            if (VoiceActivity.this.vibrator.hasVibrator()) {
                                VoiceActivity.this.vibrator.vibrate(40);
                            }
                            VoiceActivity.this.spokenText = VoiceActivity.this.inputText.getText().toString();
                            VoiceActivity.this.translateIfNotEmpty(VoiceActivity.this.spokenText);
                        } catch (Exception localException) {
                            VoiceActivity.this.showToast(localException.getMessage() + "catch", Toast.LENGTH_LONG);
                        }
                    }
                }

            }
        });
        // Starts a recognition session with the source language and up to 5 alternatives. The
        // listener is attached right after startListening.
        this.speakButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View paramAnonymousView) {
                VoiceActivity.this.cleanButton.setVisibility(View.GONE);
                VoiceActivity.this.copyButton.setVisibility(View.GONE);
                VoiceActivity.this.whatsappButton.setVisibility(View.GONE);
                VoiceActivity.this.shareButton.setVisibility(View.GONE);

                if (!VoiceActivity.this.isNetworkAvailable()) {
                    VoiceActivity.this.showToast("Check Your Internet Connection!!", Toast.LENGTH_SHORT);
                } else {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        VoiceActivity.this.missingPermissions = VoiceActivity.this.getPermissionsToRequest(new ArrayList(Arrays.asList(VoiceActivity.this.requiredPermissions)));
                        if (VoiceActivity.this.missingPermissions.size() > 0) {
                            VoiceActivity.this.requestPermissions(VoiceActivity.this.missingPermissions.toArray(new String[VoiceActivity.this.missingPermissions.size()]), 200);
                        }
                    }
                    if (!VoiceActivity.this.recognitionAvailable) {
                        VoiceActivity.this.showInstallVoiceDialog().show();
                    } else if (VoiceActivity.this.isNetworkAvailable()) {
                        if (VoiceActivity.this.sourceLanguage.equals(Language.AUTO_DETECT)) {
                        }
                        try {
                            if (VoiceActivity.this.vibrator.hasVibrator()) {
                                VoiceActivity.this.vibrator.vibrate(40);
                            }
                            // The action and extra keys are the literal values of the
                            // RecognizerIntent constants: ACTION_RECOGNIZE_SPEECH,
                            // EXTRA_LANGUAGE_MODEL, EXTRA_CALLING_PACKAGE, EXTRA_MAX_RESULTS and
                            // EXTRA_LANGUAGE.
                            Intent localIntent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                            localIntent.putExtra("android.speech.extra.LANGUAGE_MODEL", "web_search");
                            localIntent.putExtra("calling_package", VoiceActivity.this.getPackageName());
                            localIntent.putExtra("android.speech.extra.MAX_RESULTS", 5);
                            localIntent.putExtra("android.speech.extra.LANGUAGE", sourceLanguageCode);
                            VoiceActivity.this.lastIntent = localIntent;
                            VoiceActivity.this.speechRecognizer.startListening(localIntent);
                            VoiceActivity.this.speechRecognizer.setRecognitionListener(new RecognitionListener() {
                                public void onBeginningOfSpeech() {
                                    Log.d("speechtotext", "onBeginningOfSpeech");
                                }

                                public void onBufferReceived(byte[] paramAnonymous2ArrayOfByte) {
                                    Log.d("speechtotext", "onBufferReceiverd");
                                }

                                public void onEndOfSpeech() {
                                }

                                // Errors that arrive while no session is live are only logged. For
                                // an audio error on API 23 or later, the permission dialog is
                                // shown and listening is left true. Any other error shows its
                                // mapped message and clears the flag.
                                public void onError(int paramAnonymous2Int) {
                                    if (VoiceActivity.this.listening) {
                                        VoiceActivity.this.resetTimer();
                                        VoiceActivity.this.slideDown(VoiceActivity.this.voiceDialogLayout);
                                        if ((paramAnonymous2Int == SpeechRecognizer.ERROR_AUDIO) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
                                            VoiceActivity.this.showMicPermissionDialog().show();
                                        } else {
                                            String str = VoiceActivity.getRecognitionErrorMessage(paramAnonymous2Int);
                                            Log.d("speechtotext", "FAILED " + str);
                                            VoiceActivity.this.showToast(str, Toast.LENGTH_LONG);
                                            VoiceActivity.this.listening = false;
                                        }
                                    } else {
                                        Log.d("speechtotext", "startListening Repeat");
                                    }
                                }

                                public void onEvent(int paramAnonymous2Int, Bundle paramAnonymous2Bundle) {
                                }

                                public void onPartialResults(Bundle paramAnonymous2Bundle) {
                                }

                                // Fires when the recognizer can take audio. The flag is set, the
                                // timer restarts from zero, and the recording panel slides up.
                                public void onReadyForSpeech(Bundle paramAnonymous2Bundle) {
                                    Log.d("speechtotext", "onReadyForSpeech");
                                    VoiceActivity.this.listening = true;
                                    VoiceActivity.this.resetTimer();
                                    VoiceActivity.this.startTimer();
                                    VoiceActivity.this.slideUp(VoiceActivity.this.voiceDialogLayout);
                                    VoiceActivity.this.showToast("Let's Speak", Toast.LENGTH_LONG);
                                }

                                public void onResults(Bundle paramAnonymous2Bundle) {
                                    int i = 0;
                                    Log.d("speechtotext", "onResults");
                                    VoiceActivity.this.resetTimer();
                                    VoiceActivity.this.slideDown(VoiceActivity.this.voiceDialogLayout);
                                    VoiceActivity.this.listening = false;
                                    // This key is the value of
                                    // SpeechRecognizer.RESULTS_RECOGNITION. A null list leaves i
                                    // at 0, which goes down the list-dialog branch.
                                    ArrayList localArrayList = paramAnonymous2Bundle.getStringArrayList("results_recognition");
                                    if (localArrayList != null) {
                                        i=localArrayList.size();
                                    }


                                    // a single result is translated directly, several are offered in a list
                                    if (i == 1) {
                                        VoiceActivity.this.spokenText = ((String) localArrayList.get(0));
                                        VoiceActivity.this.translateIfNotEmpty(VoiceActivity.this.spokenText);
                                    } else {
                                        VoiceActivity.this.showResultsDialog(localArrayList).show();
                                    }
                                }

                                // Audio level updates also mark the session live, so a later error
                                // is treated as a real failure.
                                public void onRmsChanged(float paramAnonymous2Float) {
                                    VoiceActivity.this.listening = true;
                                    Log.i("speechtotext", "onRmsChanged: " + paramAnonymous2Float);
                                }
                            });
                        } catch (Exception localException) {
                            VoiceActivity.this.showToast(localException.getMessage() + "catch", Toast.LENGTH_LONG);
                        }
                    }
                }

            }
        });


        // Cancels the running recognition and hides the panel without translating anything.
        findViewById(R.id.close_voice_dilog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                speechRecognizer.cancel();
                slideDown(voiceDialogLayout);
            }
        });

        // Clears both boxes but not translatedText, so speak and share still check outputText for
        // emptiness.
        findViewById(R.id.cleantext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputText.setText("");
                outputText.setText("");
            }
        });

        findViewById(R.id.copytext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String copyiputtext =  outputText.getText().toString();
                if (!copyiputtext.equals("")) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService("clipboard");
                    clipboard.setPrimaryClip(ClipData.newPlainText("Copy text successfully!", copyiputtext));
                    Toast.makeText(getApplicationContext(), "Copy text successfully!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "No Text!!", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Sends translatedText to one specific messaging package through ACTION_SEND.
        // isPackageInstalled is checked first, so startActivity is not called when that package is
        // absent.
        findViewById(R.id.texttowhatsappapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isPackageInstalled("com.whatsapp")) {
                    if (!outputText.getText().toString().equals("")) {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.setPackage("com.whatsapp");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, translatedText);
                        startActivity(sendIntent);
                    } else {
                        Toast.makeText(getApplicationContext(), "No Text!!", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "app not found", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Without a target package, the system chooses which app receives the plain-text share.
        findViewById(R.id.sharetextresult).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!outputText.getText().toString().equals("")) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, translatedText);
                    startActivity(sendIntent);
                } else {
                    Toast.makeText(getApplicationContext(), "No Text!!", Toast.LENGTH_SHORT).show();
                }
            }

        });


        // Goes back to KeypadMainActivity the same way as onBackPressed, without calling super.
        findViewById(R.id.backpressclick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(VoiceActivity.this, KeypadMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        // Speaks the current translation and shows a toast when the target language cannot be
        // voiced.
        findViewById(R.id.speech_voice_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                speakTextWithLanguageCheck();
            }
        });

    }



    /**
     * Swaps the direction of translation. Each side is flipped on its own, and source and target
     * only ever hold TAMIL or ENGLISH in this class, so English to Tamil becomes Tamil to English
     * and back again.
     */
    private View.OnClickListener languageSwitchListener = new View.OnClickListener() {
        public void onClick(View paramAnonymousView) {
            if (VoiceActivity.this.sourceLanguage == Language.TAMIL) {
                VoiceActivity.this.sourceLanguage = Language.ENGLISH;
                VoiceActivity.this.inputLanguageLabel.setText("English");
                VoiceActivity.this.inputLanguageText.setText("English");
            } else {
                VoiceActivity.this.sourceLanguage = Language.TAMIL;
                VoiceActivity.this.inputLanguageLabel.setText("Tamil");
                VoiceActivity.this.inputLanguageText.setText("Tamil");
            }
            // Refreshed here because the speak button puts this code, not sourceLanguage, into the
            // recognizer intent.
            VoiceActivity.this.sourceLanguageCode = (VoiceActivity.this.sourceLanguage.toString());
            if (VoiceActivity.this.targetLanguage == Language.ENGLISH) {
                VoiceActivity.this.targetLanguage = Language.TAMIL;
                VoiceActivity.this.outputLanguageLabel.setText("Tamil");
                VoiceActivity.this.outputLanguageText.setText("Tamil");
            } else {
                VoiceActivity.this.targetLanguage = Language.ENGLISH;
                VoiceActivity.this.outputLanguageLabel.setText("English");
                VoiceActivity.this.outputLanguageText.setText("English");
            }
        }
    };

    protected void onDestroy() {
        if (this.tts != null) {
            // The engine is stopped before shutdown so queued speech ends. Earlier instances were
            // shut down when tts was replaced.
            this.tts.stop();
            this.tts.shutdown();
        }
        // destroy releases the recognizer's service connection. It is null when recognition was
        // unavailable in onCreate.
        if (this.speechRecognizer != null) {
            this.speechRecognizer.destroy();
        }
        Log.d("MainActivity", "onDestroy");
        super.onDestroy();
    }

    /**
     * Saves state synchronously with commit. LanguageIn and LanguageOut are written as fixed 0 and
     * 1 whatever direction is selected. rated and rateCounter go under the keys that onCreate
     * reads.
     */
    protected void onPause() {
        super.onPause();
        this.prefsEditor = getSharedPreferences("getSharedPreferences_editor", Context.MODE_PRIVATE).edit();
        this.prefsEditor.putInt("LanguageIn", 0);
        this.prefsEditor.putInt("LanguageOut", 1);
        this.prefsEditor.putBoolean("rated", this.rated);
        this.prefsEditor.putInt("sorequest", this.rateCounter);
        this.prefsEditor.commit();
        Log.d("MainActivity", "onPause");
        if (this.toast != null) {
            this.toast.cancel();
        }
    }

    protected void onResume() {
        // Rechecked on every resume, so returning from the store after an install clears the
        // prompt. Until then it reappears each time the screen resumes.
        this.ttsInstalled = isPackageInstalled("com.google.android.tts");
        if (!this.ttsInstalled) {
            showInstallTtsDialog().show();
        }
        Log.d("MainActivity", "onResume");
        super.onResume();
    }


    /**
     * The view is hidden before the animation starts. The translation moves it down by its own
     * height over 500 ms, and fillAfter keeps it at that end position.
     */
    public void slideDown(View paramView) {
        paramView.setVisibility(View.GONE);
        TranslateAnimation localTranslateAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, paramView.getHeight());
        localTranslateAnimation.setDuration(500L);
        localTranslateAnimation.setFillAfter(true);
        localTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation paramAnonymousAnimation) {
            }

            public void onAnimationRepeat(Animation paramAnonymousAnimation) {
            }

            public void onAnimationStart(Animation paramAnonymousAnimation) {
            }
        });
        paramView.startAnimation(localTranslateAnimation);
    }


    /**
     * Shows the view and slides it from one view-height below into place. getHeight is 0 before
     * the first layout, in which case there is no visible movement.
     */
    public void slideUp(View paramView) {
        paramView.setVisibility(View.VISIBLE);
        TranslateAnimation localTranslateAnimation = new TranslateAnimation(0.0F, 0.0F, paramView.getHeight(), 0.0F);
        localTranslateAnimation.setDuration(500L);
        localTranslateAnimation.setFillAfter(true);
        paramView.startAnimation(localTranslateAnimation);
    }
}
