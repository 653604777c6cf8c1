/*
 * Builds two shared executors once, at class load: a bounded worker pool for general tasks and a
 * single-thread scheduler for delayed or periodic work. Both name their threads with a decoded
 * prefix. Worker threads run above normal priority, and the scheduler thread runs at minimum
 * priority.
 */
package app.ui.sizing;

import textcodec.runtime.core.internal.decode.StringDecoder;
import textcodec.runtime.core.internal.decode.StringDecoder2;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPools {
    public static final ExecutorService workerPool;
    public static final ScheduledExecutorService scheduler;

    static {
        // 动态获取可用的处理器核心数
        int processors = Runtime.getRuntime().availableProcessors();
        // 至少按 4 核计算
        if (processors < 4) {
            // With the floor of 4, a 2-core device gets a core size of 5 and a maximum of 9, while
            // an 8-core device gets 9 and 17.
            processors = 4;
        }

        // 核心线程数 = CPU 核心数 + 1
        int corePoolSize = processors + 1;
        // 最大线程数 = CPU 核心数 * 2 + 1
        int maxPoolSize = processors * 2 + 1;

        // 超出非核心线程存活时间（秒）
        long keepAliveSeconds = 1L;

        // 定义线程池的工作队列，这里使用容量为 256 的有界阻塞队列
        BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(256);

        // 定义线程工厂，用于创建新线程
        ThreadFactory threadFactory = new ThreadFactory() {
            // Starts at 1 and is shared by every thread this factory makes, so the names end in 1,
            // 2, 3 in creation order.
            private final AtomicInteger threadCounter = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, StringDecoder.decode(new byte[]{}, 103) + threadCounter.getAndIncrement());
                t.setPriority(Thread.NORM_PRIORITY + 2); // 优先级（1-10，5为默认）
                return t;
            }
        };

        // 创建线程池
        workerPool = new ThreadPoolExecutor(
                corePoolSize,
                maxPoolSize,
                keepAliveSeconds,
                TimeUnit.SECONDS,
                workQueue,
                threadFactory,
                new ThreadPoolExecutor.DiscardPolicy() // 丢弃被拒绝的任务
        );

        // 创建调度线程池
        scheduler = Executors.newSingleThreadScheduledExecutor((Runnable r) -> {
            Thread t = new Thread(r, StringDecoder2.decode(new byte[]{}, 91));
            t.setPriority(Thread.MIN_PRIORITY); // 低优先级
            return t;
        });
    }

}
