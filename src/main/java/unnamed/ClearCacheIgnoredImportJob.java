/*
 * Coroutine body that reads the clear-cache ignored list from clear_cache_ignored.csv in a given
 * directory and installs it through IgnoredApps.setIgnoredApps. The file must contain a
 * single-column version=N record with N of 0 or 1. The records after it are read as one header
 * followed by single-column package names, and bad rows are logged to LogBuffer and skipped. The
 * result is true only when a set is installed; a missing file, a bad version or an I/O error
 * returns false with the reason logged. create makes a fresh instance for each run, carrying over
 * the receiver, context and directory.
 */
package unnamed;

import android.content.Context;

import androidx.collection.MutableScatterSet;
import androidx.collection.ScatterSet;
import androidx.collection.ScatterSetKt;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(
        c = "com.lorsaza.gphone.app2sd.ClearCache.ClearCacheIgnoredImport$Execute$2",
        f = "ClearCacheIgnoredImport.kt",
        l = {},
        m = "invokeSuspend"
)
public final class ClearCacheIgnoredImportJob extends AbstractIndexedTask implements Function2<Object, Object, Object> {
   public final FlagConstants clearCacheRepo;
   public final Context appContext;
   public final AppDataSource storageDir;

   public ClearCacheIgnoredImportJob(FlagConstants $receiver, Context $context, AppDataSource $dir, Continuation<? super ClearCacheIgnoredImportJob> $completion) {
      super(2, (Continuation)$completion);
      this.clearCacheRepo = $receiver;
      this.appContext = $context;
      this.storageDir = $dir;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      // Each call builds a new job bound to the given continuation and runs its body at once with
      // Unit.
      return ((ClearCacheIgnoredImportJob) (Object) this.create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      Context context = this.appContext;
      AppDataSource dir = this.storageDir;
      return (Continuation<Unit>) (Continuation) new ClearCacheIgnoredImportJob(this.clearCacheRepo, context, dir, (Continuation) completion);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      // Rethrows a failed resume result before any file work starts.
      ResultKt.throwOnFailure($result);
      Context context = this.appContext;
      AppDataSource dir = this.storageDir;
      boolean direct = true;
      ScatterSet.SetWrapper ignoredApps = null;
      CsvReader reader = null;

      try {
         LogBuffer.clear();
         StringBuilder buffer = new StringBuilder();
         DocumentNode docF = dir.findAppInfo("clear_cache_ignored.csv");
         if (docF == null) {
            throw new IOException("failed to find clear_cache_ignored.csv from " + dir.getSource());
         }

         InputStream it = docF.openInputStream2(context);
         reader = new CsvReader(new InputStreamReader(it));
         int line = 0;
         int version;

         // look for the "version=" record
         while (true) {
            String[] rec = reader.readRecord();
            // Reset on every pass, so reaching the end of the file without a version line leaves
            // -1.
            version = -1;
            if (rec == null) {
               break;
            }

            ++line;
            // Only single-column records that start with version= count. Earlier records are
            // skipped but still counted in line, so later line numbers match the file.
            if (rec.length != 1 || !rec[0].startsWith("version=")) {
               continue;
            }

            rec[0] = StringUtils.replaceAllLiteral(rec[0], "version=", "");
            try {
               // A non-numeric value such as version=x leaves version at -1 and still ends the
               // scan, so the import aborts.
               version = Integer.parseInt(rec[0]);
            } catch (NumberFormatException e) {
            }
            break;
         }

         // A missing version (-1) or a version above 1 stops the import, leaving ignoredApps null.
         // A value of 0 or 1 goes on to read the records after the version line.
         if (version == -1 || version > 1) {
            buffer.setLength(0);
            buffer.append("Line #");
            buffer.append(line);
            buffer.append(": failed to find version information, import abort!");
            LogBuffer.append2(buffer.toString());
            reader.close();
         } else {
            MutableScatterSet ps = ScatterSetKt.mutableScatterSetOf();
            boolean skipHeader = false;

            while (true) {
               String[] rec = reader.readRecord();
               if (rec == null) {
                  break;
               }

               ++line;
               // Rows with more or fewer than one column are logged and skipped without being
               // taken as the header. Empty names after the header are also logged, and duplicate
               // names collapse in the set.
               if (rec.length != 1) {
                  buffer.setLength(0);
                  buffer.append("Line #");
                  buffer.append(line);
                  buffer.append(": column number is not correct, ignore it!");
                  LogBuffer.append2(buffer.toString());
               } else if (!skipHeader) {
                  // the first valid record is the header
                  skipHeader = true;
               } else if (rec[0].length() == 0) {
                  buffer.setLength(0);
                  buffer.append("Line #");
                  buffer.append(line);
                  buffer.append(": the package name is illegal, ignore it!");
                  LogBuffer.append2(buffer.toString());
               } else {
                  ps.add(rec[0]);
               }
            }

            reader.close();
            // The set is wrapped only after a full read, so an error part-way through leaves
            // ignoredApps null and nothing is installed.
            ignoredApps = ps.new SetWrapper();
         }
      } catch (IOException e) {
         // On an I/O error the reader, if it was opened, is closed quietly and the job falls
         // through to return false.
         LogBuffer.append2("ClearCacheIgnoredImport: exception=" + e);
         if (reader != null) {
            try {
               reader.close();
            } catch (Exception ignored) {
            }
         }
      }

      if (ignoredApps != null) {
         LogBuffer.clear();
         IgnoredApps.setIgnoredApps(ignoredApps);
      } else {
         direct = false;
      }

      return direct;
   }
}
