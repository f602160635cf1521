/*
 * Keeps string values by key, each with the time it was stored, in one shared instance. A
 * background thread drops entries older than a keep time. getInstance(long) sets that time and
 * starts the thread, and putValue restarts the thread if it has stopped. close stops the thread,
 * clears the table and drops the shared instance, so the next getInstance builds a new one.
 */
package com.ixriren.android.bizsuite.http;

import java.util.Hashtable;
import java.util.Iterator;

public class HttpMessageCache {
	
	private static HttpMessageCache httpMessageCache = null;
	
	private Hashtable<String, CacheValue> hmCache = new Hashtable<String, CacheValue>();
	
	/**
	 * The value -1 means entries never expire: the sweep runs only when keepTime is above -1, and
	 * the plain getInstance leaves it at -1.
	 */
	private volatile long keepTime = -1;
	private CheckTimerThread checkTimerThread = null;
	private Object lockObj = new Object();
	
	private HttpMessageCache() {
		
	}
	
	public static HttpMessageCache getInstance(){
		if(httpMessageCache == null){
			httpMessageCache = new HttpMessageCache();
		}
		return httpMessageCache;
	}
	
	/**
	 * @param keepTime
	 * @description 캐쉬가 유지되는 시간을 설정한다. 
	 * */ 
	public static HttpMessageCache getInstance(long keepTime){
		if(httpMessageCache == null){
			httpMessageCache = new HttpMessageCache();
		}
		httpMessageCache.setKeepTime(keepTime);
		httpMessageCache.checkTimerStart();
		return httpMessageCache;
	}
	
	/**
	 * @description 모든 캐쉬 관련 자원을 해제한다.
	 * */
	public void close(){
		if(checkTimerThread != null){
			checkTimerThread.checkStop();
		}
		if(hmCache != null){
			hmCache.clear();
		}
		if(httpMessageCache == this){
			httpMessageCache = null;
		}
	}
	
	private void checkTimerStart(){
		if(checkTimerThread == null || !checkTimerThread.isRun()){
			checkTimerThread = new CheckTimerThread();
			checkTimerThread.start();
		}
	}
	
	private void setKeepTime(long keepTime){
		this.keepTime = keepTime;
	}
	
	public String getValue(String key){
		// An expired entry is still returned until the next sweep removes it. The sweep runs about
		// every 20000 ms, so with keepTime 30000 a value can live up to about 50000 ms.
		if(!hmCache.containsKey(key)) return null;
		CacheValue cacheValue = hmCache.get(key);
		if(cacheValue == null) return null;
		return cacheValue.getValue();
	}
	
	public boolean isValue(String key){
		if(!hmCache.containsKey(key)) return false;
		return true;
	}
	
	public void putValue(String key, String value){
		// Removing the key first gives it a new insert time, so rewriting a value restarts its
		// lifetime.
		if(hmCache.containsKey(key)){	// 기존 key값은 삭제하고 수정하는 시간값을 갱신한다.
			hmCache.remove(key);
		}
		hmCache.put(key, new CacheValue(value, System.currentTimeMillis()));
		
		checkTimerStart();
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		close();
	}
	
	/**
	 * @detail 캐쉬 값 구조체
	 * */
	class CacheValue{
		private String value;
		private long inputTime;
		
		public CacheValue(String value, long inputTimer) {
			this.value = value;
			this.inputTime = inputTimer;
		}
		
		public String getValue(){
			return value;
		}
		
		public long getInputTime(){
			return inputTime;
		}
	}
	
	/**
	 * @detail 캐쉬 타임 체크 스레드
	 * */
	class CheckTimerThread extends Thread{
		
		private boolean bRun = true;
		private final long checkTime = 20000;
		
		@Override
		public void run() {
			try {
				while(bRun){
					if(!hmCache.isEmpty() && keepTime > -1){
						// Hashtable methods lock on the table itself, so holding that lock here
						// keeps puts and gets out while the iterator removes expired keys.
						synchronized (hmCache) {
							Iterator<String> iter  =  hmCache.keySet().iterator(); 
							while(iter.hasNext()){
								String key = iter.next();
								CacheValue cacheValue = hmCache.get(key);
								if(cacheValue == null) continue;
								if(System.currentTimeMillis() - cacheValue.getInputTime() >= keepTime)
									iter.remove();
							}
						}
					}
					synchronized (lockObj) {
						lockObj.wait(checkTime);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				// Any exit, including an interrupted wait, leaves isRun false, so checkTimerStart
				// will start a new thread.
				bRun = false;
			}
		}
		
		public boolean isRun(){
			return bRun;
		}
		
		public void checkStop(){
			// Setting the flag under lockObj and then notifying wakes a waiting loop at once,
			// instead of after up to 20 seconds.
			synchronized (lockObj) {
				bRun = false;
				lockObj.notify();
			}
		}
		
		public void destroy() {
			checkStop();
		}
	}
}
