/*
 * Runs the periodic sync through two polling threads owned by a lazily created singleton. Every 5
 * seconds, the API timer checks that the device is online, that no expired picks exist and that
 * the due time has passed; it then hands each unpicked task instance to a one-thread executor as
 * an InstanceSyncJob and waits for it. The media timer submits pending media as MediaUploadJobs to
 * a second one-thread executor. The start and schedule methods set the due times to now and start
 * or reactivate the threads, and stopSync deactivates both. The static instanceSyncRunning flag
 * lets the API timer know when its submitted job has finished.
 */
package app.media.upload;

import com.alrero.isac_platform_sdk.utils.NetworkStatusEnum;

import app.data.manager2.AppDataManager;
import app.data.manager2.DataManager;
import app.instance.dao.Media;
import app.instance.dao.TaskInstance;
import app.util2.CommonUtils;
import app.util2.DateTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import timber.log.Timber;

public class SyncManager {
    private static final String TAG = "ISACConnector";
    private static SyncManager instance;
    private DataManager database = AppDataManager.getInstance();
    /**
     * Each executor has exactly one thread, so its jobs run one at a time in submission order,
     * while API and media work proceed in parallel with each other.
     */
    private final ExecutorService apiExecutor = Executors.newFixedThreadPool(1);
    private final ExecutorService mediaExecutor = Executors.newFixedThreadPool(1);
    /**
     * Incremented once per completed API cycle and read only in log lines.
     */
    private int cycleCount = 0;
    /**
     * Set through updateSyncRunning, copied into every InstanceSyncJob, and reset to false at the
     * end of each API cycle.
     */
    private boolean syncRunning = false;
    /**
     * Due times compared against System.currentTimeMillis on each tick; the API thread moves
     * nextApiTime forward after every cycle.
     */
    private Date nextApiTime;
    private Date nextMediaTime;
    /**
     * Written and read on the media timer thread; volatile makes the last future visible to a
     * replacement media thread started later.
     */
    private volatile Future<?> lastMediaFuture;
    /**
     * Static, read and written only through the class-locked accessors; the API thread sets it
     * before submitting a job and polls it to learn when that job is done.
     */
    private static boolean instanceSyncRunning = false;
    /**
     * Created but not started, so the first startApiThread or startMediaThread call finds them not
     * alive and starts fresh threads.
     */
    private ApiTimerThread apiThread = new ApiTimerThread();
    private MediaTimerThread mediaThread = new MediaTimerThread();


    /**
     * Holds the class lock, so concurrent starts run one after another: status broadcast, flag
     * update, then media and API scheduling.
     */
    public static synchronized void startSync(boolean syncRunning) {
        Timber.d("%s: Sync Cycle started with param: %b", TAG, syncRunning);
        SyncBroadcasts.sendStatus("SYNC_STATUS_STARTED");
        SyncManager.getInstance().updateSyncRunning(syncRunning);
        SyncManager.getInstance().scheduleMediaSync();
        SyncManager.getInstance().scheduleApiSync();
    }

    /**
     * The first call builds the singleton, which creates both executors, both timer objects and
     * the DataManager reference.
     */
    public static synchronized SyncManager getInstance() {
        if (instance == null) {
            instance = new SyncManager();
        }
        return instance;
    }

    public static synchronized boolean isInstanceSyncRunning() {
        return instanceSyncRunning;
    }

    public static synchronized void setInstanceSyncRunning(boolean isInstanceSyncRunning) {
        instanceSyncRunning = isInstanceSyncRunning;
    }

    /**
     * Unlike startSync, this clears the running flag and reschedules only the API timer; the media
     * timer is left as it is.
     */
    public static synchronized void scheduleJob() {
        Timber.d("%s: SCHEDULING JOB at %s", TAG, Calendar.getInstance().getTimeInMillis());
        SyncManager.getInstance().updateSyncRunning(false);
        SyncManager.getInstance().scheduleApiSync();
    }

    public final synchronized void updateSyncRunning(boolean syncRunning) {
        this.syncRunning = syncRunning;
    }

    public synchronized void scheduleApiSync(){
        // Setting the due time to now makes the next API tick, within about 5 seconds, eligible to
        // run a cycle even if one was due a minute later.
        nextApiTime = DateTimeUtils.truncateSeconds(new Date(System.currentTimeMillis()));
        startApiThread();
    }

    public final void startApiThread() {

        // A timer stopped by setActive(false) stays alive until its current tick and sleep end;
        // reactivating it here keeps that loop going instead of starting a second thread. Once it
        // has left its loop it is not alive, and a new thread replaces it.
        if (apiThread != null && apiThread.isAlive()) {
            apiThread.setActive(true);
            Timber.d("%s: API Thread : thread ALREADY alive : set timer active ", TAG);
            return;
        }

        Timber.d("%s: API Thread : Starting new timer", TAG);
        apiThread = new ApiTimerThread();
        apiThread.start();
    }

    public synchronized void scheduleMediaSync(){
        nextMediaTime = DateTimeUtils.truncateSeconds(new Date(System.currentTimeMillis()));
        startMediaThread();
    }

    public final void startMediaThread(){
        if(mediaThread!=null && mediaThread.isAlive()){
            mediaThread.setActive(true);
            Timber.d("%s: Media Thread : thread ALREADY alive : set timer active ",TAG);
        }else{
            Timber.d("%s: Media Thread : Starting new timer",TAG);
            mediaThread = new MediaTimerThread();
            mediaThread.start();
        }
    }

    /**
     * Deactivation only sets flags: each timer finishes its current tick, including an API job
     * wait of up to 3 minutes, and exits at its next loop check. Jobs already queued in the
     * executors are not cancelled.
     */
    public void stopSync() {
        SyncBroadcasts.sendStatus("SYNC_STATUS_STOPPED");
        if (apiThread != null) {
            apiThread.setActive(false);
        }
        if (mediaThread != null) {
            mediaThread.setActive(false);
        }
        // The pick reset runs only while logged in, on its own thread, so stopSync returns without
        // waiting for the database writes.
        if (database.isLoggedIn2()) {
            // release the pick state of the instances in the background
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Every instance returned gets picked 0 and a null pick time, written back one
                    // by one through updatePickStatus.
                    List<TaskInstance> alarmActiveInstances = SyncManager.this.getDatabase().findInstances(0,new ArrayList<>());
                    for (TaskInstance instance : alarmActiveInstances) {
                        instance.setPicked(0);
                        instance.setPickTime(null);
                        SyncManager.this.getDatabase().updatePickStatus(instance.getInstanceId(), instance.getPicked(), instance.getPickTime());
                    }
                }

            }).start();
        }
    }

    /**
     * Shares the single API executor thread, so these tasks queue with the instance sync jobs and
     * never run alongside them.
     */
    public void submitTask(Runnable task) {
        apiExecutor.submit(task);
    }

    public static boolean isSyncInProgress(){
        return isInstanceSyncRunning();
    }

    //A thread which runs every 5 seconds to upload the instances that are not picked yet
    public class ApiTimerThread extends Thread {
        /**
         * Read and written only through this thread's synchronized methods, so a setActive call
         * from another thread is seen at the next loop check.
         */
        private boolean stopped = false;

        public synchronized boolean isStopped() {
            return stopped;
        }

        public synchronized void setActive(boolean val) {
            stopped = (!val);
        }

        @Override
        public void run() {
            Timber.d("%s: API Thread : starting the thread ", TAG);
            // One iteration is one tick ending in a 5000 ms sleep; the job waits inside a tick can
            // stretch it far beyond 5 seconds.
            while (!isStopped()) {

                Timber.d("%s: API Thread : isTimerStopped : %b", TAG, isStopped());
                String spId = SyncManager.this.database.getPickedInstanceId();
                // Any expired pick on an instance other than the currently picked one makes the
                // whole tick skip its work.
                int countInstancesPicked = SyncManager.this.database.countExpiredPicksExcluding(spId != null ? spId : "");
                Timber.d("%s: API Thread : countInstancesPicked : %d", TAG, countInstancesPicked);
                if (CommonUtils.isNetworkConnected()) {
                    if (countInstancesPicked == 0) {
                        if (SyncManager.this.nextApiTime == null || System.currentTimeMillis() >= SyncManager.this.nextApiTime.getTime()) {

                            SyncBroadcasts.sendStatus("SYNC_STATUS_START_ONE_CYCLE");
                            Timber.d("%s: API Thread : starting upload :nextAPIScheduledTime : %s", TAG, nextApiTime);

                            // If the currently picked instance has action "save" in any letter
                            // case, its pick is reset to 0 with a time 60000 ms ahead written as a
                            // UTC string, so it waits about a minute.
                            if (SyncManager.this.database.getPickedInstanceId() != null) {
                                String instanceId = SyncManager.this.database.getPickedInstanceId();
                                TaskInstance taskInstance = SyncManager.this.database.findInstanceById(instanceId);
                                if (taskInstance != null && taskInstance.getAction().equalsIgnoreCase("save")) {
                                    Timber.d("%s: Wf Action is active...", TAG);
                                    Date delayDate = new Date(System.currentTimeMillis() + 60000L);
                                    SyncManager.this.database.reschedulePick(SyncManager.this.database.getPickedInstanceId(), 0, DateTimeUtils.toUtcDateTimeString(delayDate));
                                }
                            }
                            List<TaskInstance> instances = SyncManager.this.database.getUnpickedInstances();

                            if (instances != null) {
                                Timber.d("%s: API Thread : instances not picked : %d : %s", TAG, instances.size(), instances.toString());
                            }

                            for (int i = 0; instances != null && i < instances.size(); i++) {
                                // Checked per instance, so a logout, a sync block or a lost
                                // connection mid-cycle makes the remaining instances skip
                                // submission, though the loop still runs to its end.
                                if (CommonUtils.isNetworkConnected() && SyncManager.this.database.isLoggedIn2() && !SyncManager.this.database.isSyncBlocked()) {
                                    Timber.d("%s: jobs to sync:%d in cycle %d", TAG, instances.size(), cycleCount);

                                    // Submit the job(s) to the executor to run in background thread
                                    TaskInstance instance = instances.get(i);
                                    Timber.d("%s : API Thread :  instance to be picked up by sync cycle : %s", TAG, instance.toString());

                                    InstanceSyncJob job = new InstanceSyncJob(instance.getAction(), instance.getInstanceId(), instance.getRequestId());
                                    job.setSyncRunning(isSyncRunning());
                                    Timber.d("%s: API Thread : Submitting ISACConnector job:%s %s %d", TAG, instance.getInstanceId(), instance.getAction(), cycleCount);
                                    // Set before the submit, so a job that returns at once (the save throttle) clears it.
                                    setInstanceSyncRunning(true);
                                    getApiExecutor().submit(job);
                                    // Worked example: with getApiQueryDelay() of 5, the flag is
                                    // checked every 5000 ms, up to 36 sleeps within 180000 ms. The
                                    // condition is tested before each sleep, so the wait can
                                    // overrun the cap by one interval.
                                    Date startTime = new Date(System.currentTimeMillis());
                                    // wait for the job to finish, at most 3 minutes
                                    while (isSyncInProgress() && 180000L > (System.currentTimeMillis() - startTime.getTime())) {
                                        try {
                                            Timber.d("%s:API Thread : Sleeping in for loop : %s", TAG, SyncManager.this.database.getApiQueryDelay() * 1000L);
                                            // The sleep interval is getApiQueryDelay() seconds. A
                                            // value of 0 makes this a busy spin until the job
                                            // finishes or the 3-minute cap is reached.
                                            Thread.sleep(SyncManager.this.database.getApiQueryDelay() * 1000L);
                                        } catch (InterruptedException ex) {
                                            // An interrupt is only logged; the wait loop keeps
                                            // polling.
                                            Timber.d("%s: API Thread : Sleeping in for loop : Exception", TAG);
                                        }
                                    }
                                    // Cleared even if the job is still running after the cap, so
                                    // the next instance is submitted and queues behind the
                                    // unfinished job on the single executor thread.
                                    setInstanceSyncRunning(false);
                                    Timber.d("%s: API Thread : Sleep complete in for loop", TAG);
                                } else {
                                    Timber.d("%s : API Thread : no internet/user logged out while uploading instances", TAG);
                                }
                            }

                            // After the per-instance jobs, one more job without an instance calls
                            // syncInstances directly on this timer thread, so the tick blocks
                            // until it returns.
                            InstanceSyncJob job = new InstanceSyncJob();
                            job.setSyncRunning(SyncManager.this.isSyncRunning());
                            job.syncInstances();
                            SyncManager.this.cycleCount++;
                            // Because this clears the flag, only the jobs of the first cycle after
                            // startSync(true) receive true.
                            SyncManager.this.setSyncRunning(false);
                            // The next cycle is due 60000 ms from now after truncateSeconds is
                            // applied, and it starts on the first 5-second tick at or after that
                            // time.
                            SyncManager.this.nextApiTime = DateTimeUtils.truncateSeconds(new Date(System.currentTimeMillis() + 60000L));
                            Timber.d("%s: API Thread : scheduling next cycle at : %s", TAG, SyncManager.this.nextApiTime);
                        }

                    }
                } else {
                    // While offline, every tick turns the notification sound off and broadcasts
                    // the error status again, once per 5 seconds.
                    SyncBroadcasts.updateSyncState(false, "SYNC_STATUS_ERROR");
                }
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    Timber.e("%s : API Thread : TimerThread interrupted during sleep:%s", TAG, e.getLocalizedMessage());
                }

            }
            Timber.d("%s: API Thread : outside while loop ends : %b", TAG, isStopped());
        }

    }

    public class MediaTimerThread extends Thread {
        /**
         * Works like ApiTimerThread's flag: setActive(false) ends the loop at its next check, and
         * setActive(true) revives it while the thread is still alive.
         */
        private boolean stopped = false;

        public synchronized boolean isStopped() {
            return stopped;
        }

        public synchronized void setActive(boolean val) {
            stopped = (!val);
        }

        @Override
        public void run() {
            while (!isStopped()) {
                // A non-zero stale pick count pauses media submission for this tick, just as a
                // connection loss does.
                int pickedCount = SyncManager.this.database.getStalePickedCount();
                if (CommonUtils.isNetworkConnected() && pickedCount==0) {
                    // nextMediaTime is only set by scheduleMediaSync and never moved forward here.
                    // Once it has passed, a tick resubmits pending uploads only after the
                    // previously submitted ones have finished.
                    if ((SyncManager.this.nextMediaTime == null || System.currentTimeMillis() >= SyncManager.this.nextMediaTime.getTime())
                            && (lastMediaFuture == null || lastMediaFuture.isDone())) {
                        List<Media> pendingUploads = database.getPendingUploads();
                        Timber.d("%s: Media Size: %d", TAG, pendingUploads.size());
                        CommonUtils.checkNetworkStatus(new CommonUtils.NetworkStatusListener() {
                            @Override
                            public void onNetworkStatus(NetworkStatusEnum statusEnum) {
                            }
                        });
                        for (int i = 0; i < pendingUploads.size(); i++) {
                            Media pendingUpload = pendingUploads.get(i);
                            MediaUploadJob job = new MediaUploadJob();
                            job.setMediaId(pendingUpload.getUrl());
                            job.setAwsTaskId(pendingUpload.getAwsTaskId());
                            Timber.d("%s: Submitting Media job:%d %s", TAG, cycleCount, pendingUpload.toString());
                            // Only the last future is kept. Because the single executor thread
                            // runs jobs in submission order, that future being done means every
                            // job from this batch has run; each job gets the media URL as its id
                            // and the record's AWS task id.
                            lastMediaFuture = getMediaExecutor().submit(job);
                            Timber.d("%s: ISACConnector:Media Instance Id: %s", TAG, pendingUpload.getInstanceId());
                        }
                    }
                }
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    Timber.e("--ISAC INSTANCE-- --Media-- MediaTimerThread interrupted during sleep:%s", e.getLocalizedMessage());
                }

            }
            Timber.d("%s: MediaTimerThread outside while loop ends", TAG);
        }
    }

    ExecutorService getApiExecutor() {
        return this.apiExecutor;
    }

    ExecutorService getMediaExecutor() {
        return this.mediaExecutor;
    }

    boolean isSyncRunning() {
        return this.syncRunning;
    }

    private boolean setSyncRunning(boolean flag) {
        return this.syncRunning = flag;
    }

    public void logMessage(String msg) {
    }

    DataManager getDatabase(){
        return this.database;
    }

}
