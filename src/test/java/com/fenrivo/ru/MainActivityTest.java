/*
 * Robolectric tests for MainActivity: the screen's version text and ad view, the Settings menu
 * item, and the Install button. The Install tests first lay out files under external storage, then
 * create the activity, click Install, and check the vocab folder and the latest toast. Each test
 * builds its own activity.
 */
package com.fenrivo.ru;

import static org.junit.Assert.*;

import android.os.Environment;
import android.view.Menu;
import android.widget.TextView;

import com.fenrivo.en.R;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  /** The README's start: opens the main screen. */
  @Test
  public void opensScreen() {
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity activity = controller.get();
    assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.Version)).getText().toString());
    assertNotNull(activity.findViewById(R.id.AdView));
    // Drives the activity through its teardown callbacks so that pause, stop and destroy handling
    // also runs without throwing.
    controller.pause().stop().destroy();
  }

  @Test
  public void menuHoldsSettings() {
    MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    // RoboMenu is an in-memory menu for the activity to fill, so no real action bar is needed.
    Menu menu = new RoboMenu(activity);
    assertTrue(activity.onCreateOptionsMenu(menu));
    assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle().toString());
    assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
  }

  // Install: the button runs onClick1 against <external storage>/jbak2Keyboard/vocab.

  @Test
  public void installReplacesEnglishEntriesOnly() throws Exception {
    // Seeds two English entries: a non-empty directory and a plain file. A Russian dictionary is
    // added to show that only the en_ entries are removed.
    File vocab = new File(Environment.getExternalStorageDirectory(), "jbak2Keyboard/vocab");
    new File(vocab, "en_dir").mkdirs();
    Files.write(new File(vocab, "en_dir/inner").toPath(), new byte[] {1});
    Files.write(new File(vocab, "en_old.dic").toPath(), new byte[] {2});
    Files.write(new File(vocab, "ru_main.dic").toPath(), new byte[] {3});
    // The activity is created after seeding, so the folder already exists when Install runs.
    MainActivity activity = Robolectric.setupActivity(MainActivity.class);

    long start = System.nanoTime();
    activity.findViewById(R.id.Install).performClick();
    // The limit is 5,000,000,000 ns, which is 5 seconds, for the click to return.
    assertTrue("click blocks the screen", System.nanoTime() - start < 5_000_000_000L);

    assertFalse(new File(vocab, "en_dir").exists());
    assertFalse(new File(vocab, "en_old.dic").exists());
    assertTrue(new File(vocab, "ru_main.dic").exists());
    String[] assets = activity.getAssets().list("dic");
    // A non-empty asset list keeps the loop below from passing without checking anything.
    assertTrue(assets.length > 0);
    for (String name : assets) {
      try (InputStream in = activity.getAssets().open("dic/" + name)) {
        assertArrayEquals(in.readAllBytes(), Files.readAllBytes(new File(vocab, name).toPath()));
      }
    }
  }

  @Test
  public void installWithoutVocabFolderShowsError() {
    File vocab = new File(Environment.getExternalStorageDirectory(), "jbak2Keyboard/vocab");
    MainActivity activity = Robolectric.setupActivity(MainActivity.class);

    activity.findViewById(R.id.Install).performClick();

    assertEquals("Error.\nNot found folder\n" + vocab.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
    // Checks that the failed install did not create the jbak2Keyboard parent folder.
    assertFalse(vocab.getParentFile().exists());
  }

  @Test
  public void installIntoUnwritableFolderShowsError() throws Exception {
    File vocab = new File(Environment.getExternalStorageDirectory(), "jbak2Keyboard/vocab");
    vocab.getParentFile().mkdirs();
    // /proc takes no new files, even for root.
    Files.createSymbolicLink(vocab.toPath(), new File("/proc").toPath());
    MainActivity activity = Robolectric.setupActivity(MainActivity.class);

    activity.findViewById(R.id.Install).performClick();

    // Only the prefix is checked, so any text after the path is not fixed by this test.
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error. Not installed.\n" + vocab));
  }
}
