/*
 * Runs download progress checks one at a time, in submission order, on a single named thread that
 * is reused.
 */
package download

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * 用于单线程异步执行下载进度查询，保证下载任务按照入列顺序进行
 */
class DownloadExecutor {

    companion object {
        /**
         * The queue holds at most 100 pending tasks, so a 101st submission drops the oldest
         * waiting task and the stalest progress check is lost first.
         */
        private val executor:ThreadPoolExecutor = ThreadPoolExecutor(
            1,
            1,  // 核心线程 = 最大线程， 但为了能回收线程，这里设置一个超时时间并开启超时回收线程
            2,
            TimeUnit.SECONDS, //回收线程等待 2 秒
            LinkedBlockingQueue<Runnable>( 100 ),
            ThreadFactory { r -> createThread(r)},
            ThreadPoolExecutor.DiscardOldestPolicy()  //等待的任务超过100个时，从等待队里中剔除最老的那个
        )

        init {
            // Lets the single core thread exit after 2 idle seconds; the next task then starts a
            // new thread.
            executor.allowCoreThreadTimeOut(true)
        }

        fun getExecutor():ThreadPoolExecutor{
            return executor
        }
        private fun createThread(r: Runnable): Thread{
            return Thread(r, "DownloadProgressTask")
        }

        fun execute(runnable:Runnable){
            getExecutor().execute(runnable)
        }

    }
}
