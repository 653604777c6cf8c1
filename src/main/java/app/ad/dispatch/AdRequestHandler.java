/*
 * Contract for components that accept an ad request Entry and process it.
 */
package app.ad.dispatch;

import app.cache.journal.Entry;

/**
 * 抽象广告请求处理器
 */
public interface AdRequestHandler {
	
	void handle(Entry request);

}
