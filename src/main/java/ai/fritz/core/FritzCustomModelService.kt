/*
 * Accepts JobScheduler jobs whose extras carry both a job type and a managed model string, and
 * broadcasts an ON_JOB_FINISHED action when the system stops one.
 */
package ai.fritz.core

import android.annotation.TargetApi
import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Intent
import android.os.Build

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class FritzCustomModelService : JobService() {

    companion object {
        private val TAG = FritzCustomModelService::class.java.simpleName
    }

    override fun onStartJob(params: JobParameters): Boolean {
        val jobType = params.extras.getString("job_type")
        val managedModelJson = params.extras.getString("managed_model")
        // True keeps the job running past this call; a missing extra returns false and ends it.
        return jobType != null && managedModelJson != null
    }

    override fun onStopJob(params: JobParameters): Boolean {
        // Broadcast that the job has finished
        val finishedIntent = Intent()
        finishedIntent.action = "ON_JOB_FINISHED"
        applicationContext.sendBroadcast(finishedIntent)
        return true
    }

}
