// Stand-in for the Nokia UI API's Sound, the phone's tone player, which no package registry
// serves: a device, so it plays nothing.
package com.nokia.mid.sound;

public class Sound
{
  public Sound(byte[] data, int type)
  {
  }

  public void init(byte[] data, int type)
  {
  }

  public void play(int loops)
  {
  }
}
