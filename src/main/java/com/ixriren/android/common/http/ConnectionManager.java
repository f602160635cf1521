/*
 * Runs at most a set number of HttpConnection objects at once, each on its own thread. push adds a
 * connection to a waiting queue and starts it right away if a slot is free. Each finished
 * connection reports back through didComplete, which frees its slot and starts the oldest waiting
 * one.
 */
package com.ixriren.android.common.http;

import java.util.ArrayList;

public class ConnectionManager {
	
	/**
	 * The limit is shared by all instances and checked only when a connection would start;
	 * lowering it stops no running connection.
	 */
	private static int MAX_CONNECTIONS = 5;
    
	private ArrayList<HttpConnection> active = new ArrayList<HttpConnection>();    

	private ArrayList<HttpConnection> queue = new ArrayList<HttpConnection>();   
	
    
    private static ConnectionManager instance; 

    
    public static ConnectionManager getInstance() {    
        
        if (instance == null) {
        	instance = new ConnectionManager();
        }
        
        return instance;
    }
    
    
    public static void setMaxConnection(int maxConnection) {
    	if(maxConnection <= 0) {
    		throw new IllegalArgumentException( 
                    "maxConnection is wrong~! (maxConnection:" + maxConnection + ")");
    	}
    	MAX_CONNECTIONS = maxConnection;
    }
    public static int getMaxConnection() {
    	return MAX_CONNECTIONS;
    }
    

    public void push(HttpConnection connection) {

    	synchronized (this) {
    		queue.add(connection);
		}

        if (active.size() < MAX_CONNECTIONS) {
            startNext();
        }
    }


    /**
     * Index 0 is the oldest pushed connection, so connections start in push order.
     */
    private synchronized void startNext() {
    	if (!queue.isEmpty() && active.size() < MAX_CONNECTIONS) {
    		HttpConnection connection = queue.get(0);
    		queue.remove(0);
		    active.add(connection);
		
		    new Thread(connection).start();
    	}
    }


    /**
     * Must be called when a connection ends; otherwise its slot stays taken, and once the limit is
     * reached the queue never drains.
     */
    public void didComplete(Runnable connection) {

    	synchronized (this) {
    		active.remove(connection);
		}

        startNext();
    }
    
    
    /**
     * Waiting connections are dropped without running; active ones get stopLoading.
     */
    public synchronized void clear() {
    	if (queue != null) {
    		queue.clear();
    	}
    	
    	if(active != null) {
    		for (HttpConnection connection : active) {
    			if(connection == null)
    				continue;
    			connection.stopLoading();
    		}
    		active.clear();
    	}
    }
}
