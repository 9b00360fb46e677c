/*
 * Supplies the server base address, which a system property can replace, and helpers that
 * enumerate local addresses and port ranges.
 */
package com.privolin.pplive.api;

import com.privolin.pplive.cache.CacheManager2;

import java.util.ArrayList;

public class ServerConfig {

  private static ServerConfig instance;

  /**
   * Created lazily on the first call and reused afterwards.
   */
  public static ServerConfig sharedInstance(){
    if (instance == null){
      instance = new ServerConfig();
    }
    return instance;
  }

  public ArrayList<String> createLocalIPAddress(){
    ArrayList<String> ips = new ArrayList<>();
    for(int i=0;i<255;i++){
      ips.add("192.168.1."+(i+1));
    }
    return ips;
  }

  public ArrayList<Integer> createNetPort(int from, int to){
    ArrayList<Integer> netPorts = new ArrayList<>();
    // from is inclusive and to is exclusive: (8080, 8083) gives 8080, 8081, 8082, and from >= to
    // gives an empty list.
    for(int i=from;i<to;i++){
      netPorts.add(i);
    }
    return netPorts;
  }

  public String productEnv(){
    // The system property "pplive.server" (e.g. "http://127.0.0.1:8080/") replaces the address.
    String server = System.getProperty("pplive.server");
    if (server != null && !server.isEmpty()) {
      return server.endsWith("/") ? server : server + "/";
    }
    return getScheme()+"seller.example/";
  }

  public String getScheme(){
    return "https://";
  }

  public String currIPServ(){
    return productEnv();
  }

  public String switchToProductEnv(){
    // Stores the address under curr_server_ip in the cache; the getters here return productEnv,
    // not the cached value.
    CacheManager2.sharedInstance().put("curr_server_ip", productEnv());
    return productEnv();
  }

  public String currServDomainName(){
    return productEnv();
  }

}
