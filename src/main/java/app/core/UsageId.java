/*
 * Holds an identifier stored in SharedPreferences together with the time it was generated. The
 * constructor reuses the stored id when its age is not negative and it parses as a UUID. Otherwise
 * it generates a new id, saves both values and keeps the new one. Equality and hashing use only
 * the UUID, and toString hides it.
 */
package app.core;

import android.content.SharedPreferences;

import java.util.UUID;
import kotlin.jvm.internal.Intrinsics;

public final class UsageId {
   public static final Companion Companion = new Companion();
   public final SharedPreferences prefs;
   public UUID uuid;

   public UsageId(SharedPreferences prefs) {
      this.prefs = prefs;
      boolean isAgeValid = false;
      String storedId = prefs.getString("dralalio.launcher.key.USAGE_ID", null);
      UUID uuid;
      if (storedId != null) {
         long minAge = 0L;
         // A missing generation time reads as 0, so age becomes the current time and the stored id
         // still passes.
         long age = System.currentTimeMillis() - prefs.getLong("dralalio.launcher.key.USAGE_ID_GENERATION_TIME", 0L);
         // The upper bound holds for any long, so only a negative age fails: a stored time of 5000
         // with the clock at 3000 gives -2000, and a new id is made.
         if (minAge <= age && age <= Long.MAX_VALUE) {
            isAgeValid = true;
         }

         if (isAgeValid) {
            try {
               uuid = UUID.fromString(storedId);
               this.uuid = uuid;
               return;
            } catch (IllegalArgumentException e) {
               // a malformed stored id is replaced by a new one below
            }
         }
      }

      uuid = this.generateAndSaveUuid();
      this.uuid = uuid;
   }

   public final UUID generateAndSaveUuid() {
      UUID newId = UUID.randomUUID();
      long now = System.currentTimeMillis();
      SharedPreferences.Editor editor = this.prefs.edit();
      editor.putString("dralalio.launcher.key.USAGE_ID", newId.toString());
      editor.putLong("dralalio.launcher.key.USAGE_ID_GENERATION_TIME", now);
      // apply updates the in-memory preferences at once and writes to disk in the background, so
      // the id and its time reach later reads together.
      editor.apply();
      return newId;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof UsageId)) {
         return false;
      } else if (!Intrinsics.areEqual(this.uuid, ((UsageId)other).uuid)) {
         return false;
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      return this.uuid.hashCode();
   }

   @Override
   public final String toString() {
      this.uuid.toString();
      return "Uid(u=***)";
   }

   public static final class Companion {
   }
}
