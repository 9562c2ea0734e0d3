/*
 * Wraps one MMAPI Player built from a bundled resource. The player is realized and prefetched at
 * construction, so play only has to start it. When the resource is missing or player creation
 * fails, player stays null and the other methods skip their work; errors are printed rather than
 * thrown.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class SoundPlayer {
   private Player player;

   public SoundPlayer() {
   }

   /**
    * var1 is the resource path, var2 the content type passed to Manager.createPlayer, and var3 the
    * loop count. If realize fails, the player stays unrealized and play then skips it.
    */
   public SoundPlayer(String var1, String var2, int var3) {
      try {
         InputStream var4;
         if ((var4 = this.getClass().getResourceAsStream(var1)) == null) {
            System.out.println("Error Loading Sound File : " + var1);
         } else {
            this.player = Manager.createPlayer(var4, var2);
            this.player.realize();
            this.player.prefetch();
            this.player.setLoopCount(var3);
         }
      } catch (Exception var5) {
         var5.printStackTrace();
      }

   }

   // Starts playback only when the player is realized or prefetched.
   public final void play() {
      if (this.player != null) {
         try {
            if (this.player.getState() == Player.REALIZED || this.player.getState() == Player.PREFETCHED) {
               this.player.start();
            }
         } catch (Exception var3) {
            var3.printStackTrace();
         }

      }
   }

   /**
    * Only a started player is stopped, so calling stop twice does no harm.
    */
   public final void stop() {
      if (this.player != null) {
         try {
            if (this.player.getState() == Player.STARTED) {
               this.player.stop();
            }
         } catch (MediaException var3) {
            var3.printStackTrace();
         }

      }
   }

   /**
    * Starts without checking the player's state; if start fails, the MediaException is printed.
    */
   public final void resume() {
      if (this.player != null) {
         try {
            this.player.start();
         } catch (MediaException var3) {
            var3.printStackTrace();
         }

      }
   }

   /**
    * Stops, closes and drops the player, so this instance cannot play again.
    */
   public final void dispose() {
      try {
         if (this.player != null) {
            this.player.stop();
            this.player.close();
            this.player = null;
         }

         System.gc();
      } catch (MediaException var2) {
         var2.printStackTrace();
      }

   }
}
