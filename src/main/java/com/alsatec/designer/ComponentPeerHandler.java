/*
 * Declares the operations for adding a ZComponentPeer at the end or at a given index, removing it,
 * finding its position and refreshing it.
 */
package com.alsatec.designer;

public interface ComponentPeerHandler {
    

    public void attachPeer( ZComponentPeer peer);
    
    public void attachPeerAt( ZComponentPeer peer, int index);    
    
    public void detachPeer( ZComponentPeer peer);       
    
    public int indexOfPeer( ZComponentPeer peer);    
    
      
    public void refreshPeer( ZComponentPeer peer);          
    
}
