/*
 * Exercises the translator screen against a local stub translation server. Recognition, TTS,
 * clipboard, connectivity and installed packages are faked through shadows. Each test opens the
 * screen from the keyboard screen's button, types or speaks input, and checks the translated text,
 * spoken text, toasts, dialogs and started intents. Clicks go through a helper that drains the
 * main looper so posted results land before any check.
 */
package easy.freekeyboard.tamilkeyboard;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import easy.translator.activity.VoiceActivity;
import translate.stub.TranslateServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoiceActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private TranslateServer server;
    private ActivityController<VoiceActivity> controller;
    private VoiceActivity voice;

    @Before
    public void startTheService() throws Exception {
        server = new TranslateServer(0);
        server.start();
        // The translator reads its server from this preference, so each test points it at the
        // stub; later tests overwrite it to force failures.
        prefs().putString("translate_server", server.address()).commit();
        // the HTTP request runs in the task's own call, its answer is posted to the main thread
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Microphone permission is granted up front so listening starts without a prompt; Tamil is
        // registered as a TTS language, English only when a test adds it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowTextToSpeech.addLanguageAvailability(new Locale("ta"));
    }

    @After
    public void stopTheService() {
        // Stopped after each test so the next one starts its own server.
        server.stop();
    }

    private android.content.SharedPreferences.Editor prefs() {
        // The same preference file holds the server address and the rating counter that the screen
        // reads.
        return app.getSharedPreferences("getSharedPreferences_editor", 0).edit();
    }

    /** The phone's recognition service and TTS engine, as installed or not. */
    private void host(boolean recognitionService, boolean ttsEngine) {
        // Registering a service for the RecognitionService intent makes the phone appear to have a
        // recognizer; without it the screen shows an install prompt.
        if (recognitionService) {
            ResolveInfo service = new ResolveInfo();
            service.serviceInfo = new ServiceInfo();
            service.serviceInfo.packageName = "com.google.android.googlequicksearchbox";
            service.serviceInfo.name = "GoogleRecognitionService";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), service);
        }
        if (ttsEngine) {
            // The TTS engine counts as present once its package is installed.
            install("com.google.android.tts");
        }
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Opens the translator from the keyboard's main screen, as the app does. */
    private VoiceActivity open() {
        // Opens the keyboard's main screen, clicks its translator button and opens the intent it
        // started, so the translator is reached as the app reaches it.
        KeypadMainActivity main = Host.open(KeypadMainActivity.class, new Intent(app, KeypadMainActivity.class)).get();
        main.findViewById(R.id.btnTranslator).performClick();
        controller = Host.next(VoiceActivity.class);
        return voice = controller.get();
    }

    private VoiceActivity openWithHost() {
        host(true, true);
        return open();
    }

    private void click(int id) {
        voice.findViewById(id).performClick();
        // Without this idle, answers posted to the main thread, such as the translation, would not
        // yet be applied when the caller checks them.
        Host.idle(0);
    }

    private String text(int id) {
        return ((TextView) voice.findViewById(id)).getText().toString();
    }

    /**
     * Sets the input field and presses the text button, which sends the text to the server.
     */
    private void type(String input) {
        ((EditText) voice.findViewById(R.id.textin)).setText(input);
        click(R.id.text_btn);
    }

    private ShadowSpeechRecognizer recognizer() {
        // Uses the most recently created recognizer, so each call acts on the newest listening
        // session.
        return shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    private Bundle results(String... texts) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(texts)));
        return bundle;
    }

    private String spokenAfterInit() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // TTS speaks only after its init listener reports success, so the helper fires it and
        // returns what was spoken last.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return shadowOf(tts).getLastSpokenText();
    }

    private AlertDialog latestAlert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void typedTextIsTranslatedSpokenAndVibrates() {
        openWithHost();
        type("Good morning");
        // Good morning comes back from the stub as நல்ல காலை, the phone vibrates for 100 ms, and
        // TTS speaks the translation.
        assertEquals("நல்ல காலை", text(R.id.text_trans_output));
        assertEquals(100, shadowOf((Vibrator) voice.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals("நல்ல காலை", spokenAfterInit());
    }

    @Test
    public void typedTextFailures() {
        openWithHost();
        // Blank input sends nothing, so no progress dialog appears.
        type("   ");
        assertNull(ShadowDialog.getLatestDialog());

        // An address with nothing listening gives the connection-failure toast; in each failure
        // case the progress dialog ends up dismissed.
        prefs().putString("translate_server", "http://127.0.0.1:1").commit();
        type("hello");
        assertEquals(voice.getString(R.string.connectionfail), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A path the stub does not serve gives the translation-error toast and leaves the output
        // empty.
        prefs().putString("translate_server", server.address() + "/elsewhere").commit();
        type("hello");
        assertEquals("Error Translating, Please Try Again!", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.text_trans_output));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With no active network the screen shows the internet message.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        type("hello");
        assertEquals("Check Your Internet Connection!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oneSpokenResultIsTranslatedAtOnce() {
        openWithHost();
        click(R.id.speak_btn);
        // Listening starts in English, the input language before any swap.
        assertEquals("en", recognizer().getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        recognizer().triggerOnReadyForSpeech(new Bundle());
        assertEquals(View.VISIBLE, voice.findViewById(R.id.voice_dilog_start_speaking).getVisibility());
        assertEquals("Let's Speak", ShadowToast.getTextOfLatestToast());

        // A single result is translated without a pick list: thank you yields நன்றி நீ and the
        // speaking panel hides.
        recognizer().triggerOnResults(results("thank you"));
        Host.idle(0);
        assertEquals(View.GONE, voice.findViewById(R.id.voice_dilog_start_speaking).getVisibility());
        assertEquals("நன்றி நீ", text(R.id.text_trans_output));
    }

    @Test
    public void severalSpokenResultsOpenThePickList() {
        openWithHost();
        click(R.id.speak_btn);
        recognizer().triggerOnResults(results("good night", "good morning"));
        Dialog list = ShadowDialog.getLatestDialog();
        ListView items = list.findViewById(R.id.lv_result_speech);
        // Picking the second item, good morning, closes the list and translates it.
        shadowOf(items).performItemClick(1);
        Host.idle(0);
        assertFalse(list.isShowing());
        assertEquals("நல்ல காலை", text(R.id.text_trans_output));

        click(R.id.speak_btn);
        recognizer().triggerOnResults(results("water", "rain"));
        // Cancelling the list of a new set leaves the earlier input in place.
        ShadowDialog.getLatestDialog().cancel();
        Host.idle(0);
        assertEquals("good morning", text(R.id.textin));
    }

    @Test
    public void listeningErrorsAndClose() {
        openWithHost();
        click(R.id.speak_btn);
        recognizer().triggerOnReadyForSpeech(new Bundle());
        // No match gives a retry toast and hides the panel; an audio error instead shows an alert
        // asking for microphone permission.
        recognizer().triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertEquals("I Don't Understand, Please Try Again", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, voice.findViewById(R.id.voice_dilog_start_speaking).getVisibility());

        click(R.id.speak_btn);
        recognizer().triggerOnReadyForSpeech(new Bundle());
        recognizer().triggerOnError(SpeechRecognizer.ERROR_AUDIO);
        assertEquals("Please Enable Micro Permission", shadowOf(latestAlert()).getMessage().toString());

        click(R.id.speak_btn);
        recognizer().triggerOnReadyForSpeech(new Bundle());
        // The close button hides the speaking panel while listening.
        click(R.id.close_voice_dilog);
        assertEquals(View.GONE, voice.findViewById(R.id.voice_dilog_start_speaking).getVisibility());
    }

    @Test
    public void swapTurnsTamilIntoEnglishAndSpeakAgainNeedsTheLanguage() {
        openWithHost();
        // Swapping makes Tamil the input, so the recognizer is asked for ta and typed Tamil is
        // translated into English.
        click(R.id.language_switch_btn);
        assertEquals("Tamil", text(R.id.langin));
        assertEquals("English", text(R.id.setoutselectetdtext));
        click(R.id.speak_btn);
        assertEquals("ta", recognizer().getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        type("வணக்கம் நண்பன்");
        assertEquals("hello friend", text(R.id.text_trans_output));
        // With only Tamil available to TTS, speaking the English output reports the language as
        // unsupported; once English is added the same click speaks it.
        click(R.id.speech_voice_btn);
        spokenAfterInit();
        assertEquals(voice.getString(R.string.language_not_supported), ShadowToast.getTextOfLatestToast());

        ShadowTextToSpeech.addLanguageAvailability(new Locale("en"));
        click(R.id.speech_voice_btn);
        assertEquals("hello friend", spokenAfterInit());
    }

    @Test
    public void moreOptionsCleanCopyWhatsAppAndShare() {
        openWithHost();
        // Copy with no translation yet only says there is no text.
        click(R.id.copytext);
        assertEquals("No Text!!", ShadowToast.getTextOfLatestToast());
        type("my friend");
        // More options shows the action buttons; a second tap hides them again.
        click(R.id.more_option);
        assertEquals(View.VISIBLE, voice.findViewById(R.id.sharetextresult).getVisibility());

        click(R.id.copytext);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("என் நண்பன்", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Without the messaging app's package the send button toasts; once installed it starts an
        // intent aimed at that package with the translation as its text.
        click(R.id.texttowhatsappapp);
        assertEquals("app not found", ShadowToast.getTextOfLatestToast());
        install("com.whatsapp");
        click(R.id.texttowhatsappapp);
        Intent whatsapp = shadowOf(voice).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals("என் நண்பன்", whatsapp.getStringExtra(Intent.EXTRA_TEXT));
        click(R.id.sharetextresult);
        assertEquals("என் நண்பன்", shadowOf(voice).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        // Clean empties both the input and the translation.
        click(R.id.cleantext);
        assertEquals("", text(R.id.textin) + text(R.id.text_trans_output));
        click(R.id.more_option);
        assertEquals(View.GONE, voice.findViewById(R.id.sharetextresult).getVisibility());
    }

    @Test
    public void everySixthTranslationAsksForARatingUntilRated() {
        // A counter of 5 makes the next translation the sixth, which shows the rating dialog; its
        // positive button opens this package's store listing.
        prefs().putInt("sorequest", 5).commit();
        openWithHost();
        type("hello");
        AlertDialog rate = latestAlert();
        assertEquals("Rate Our App", shadowOf(rate).getTitle().toString());
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(0);
        assertEquals("market://details?id=" + Host.PACKAGE, shadowOf(voice).getNextStartedActivity().getDataString());
        // After the screen is destroyed the stored counter reads 6; once rated, six more
        // translations must not show another rating dialog.
        controller.pause().stop().destroy();
        assertEquals(6, app.getSharedPreferences("getSharedPreferences_editor", 0).getInt("sorequest", 0));

        open();
        for (int i = 0; i < 6; i++) {
            type("hello");
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // No shown dialog other than the first rating prompt may carry the rating title.
            assertFalse(rate != dialog && "Rate Our App".equals(String.valueOf(shadowOf(dialog).getTitle())));
        }
    }

    @Test
    public void installPromptsWithoutRecognitionOrSpeechEngine() {
        // With neither recognizer nor engine, opening shows two alerts, the recognition prompt
        // first and the TTS prompt second.
        host(false, false);
        open();
        ArrayList<String> messages = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            messages.add(shadowOf((AlertDialog) dialog).getMessage().toString());
        }
        assertEquals(Arrays.asList("Install Google voice For voice Translate", "Install Google TTS For Best voice Speaker"), messages);
    }

    @Test
    public void backAndTheBackArrowReturnToTheKeyboardScreen() {
        openWithHost();
        // The back arrow and system back both finish the translator and start the keyboard's main
        // screen again.
        click(R.id.backpressclick);
        assertTrue(voice.isFinishing());
        Host.next(KeypadMainActivity.class);

        open().onBackPressed();
        Host.next(KeypadMainActivity.class);
    }
}
