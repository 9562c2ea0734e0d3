package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class SoundPlayer {
   private Player player;

   public SoundPlayer() {
   }

   public SoundPlayer(String path, String contentType, int loopCount) {
      try {
         InputStream stream;
         if ((stream = this.getClass().getResourceAsStream(path)) == null) {
            System.out.println("Error Loading Sound File : " + path);
         } else {
            this.player = Manager.createPlayer(stream, contentType);
            this.player.realize();
            this.player.prefetch();
            this.player.setLoopCount(loopCount);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   // Starts playback only when the player is realized or prefetched.
   public final void play() {
      if (this.player != null) {
         try {
            if (this.player.getState() == Player.REALIZED || this.player.getState() == Player.PREFETCHED) {
               this.player.start();
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   }

   public final void stop() {
      if (this.player != null) {
         try {
            if (this.player.getState() == Player.STARTED) {
               this.player.stop();
            }
         } catch (MediaException e) {
            e.printStackTrace();
         }

      }
   }

   public final void resume() {
      if (this.player != null) {
         try {
            this.player.start();
         } catch (MediaException e) {
            e.printStackTrace();
         }

      }
   }

   public final void dispose() {
      try {
         if (this.player != null) {
            this.player.stop();
            this.player.close();
            this.player = null;
         }

         System.gc();
      } catch (MediaException e) {
         e.printStackTrace();
      }

   }
}
