/*
 * Builds binary control packets for PTZ and audio commands. Each packet is a 4-byte header, group
 * code, version and a 2-byte command id, followed by a payload; ControlPacket's static factories
 * pair an id with a payload class, and toBytes allocates exactly getByteLength bytes and writes
 * the header then the payload. Payloads are a 2-byte PTZ command plus the auth field, a 1-byte
 * audio command plus the auth field, or a 4-byte int plus 99 audio bytes.
 */
package com.fenvoVel.net.protocol;

import com.fenvoVel.util.ByteConversion;

import java.nio.ByteBuffer;

public class ControlProtocol {

	public static final byte DEFAULT_GROUPCODE   = (byte) 0xb1;
	public static final byte DEFAULT_VERSION 	 = (byte)   0x00;
	public static final int  GSM_LEN             = 99;
	/**
	 * The 50-byte auth field the payloads reserve. GSM_LEN is the 99-byte audio field.
	 */
	public static final int  LENGTH_AUTHSTR      = 50;
	
	public class AudioCommand{
		/**
		 * 语音监听或者语音通信使用此命令
		 * 该命令的第1个字节表示打开或者关闭声卡，为1时表示打开，为0表示关闭
		 */
		public static final short   COMMAND_SWITCH_AUDIO  = (short) 0x402;
		/**
		 * 单路音频播放使用此命令
		 * 该命令的第1个字节表示打开或者关闭音频文件播放。
		 */
		public static final short   COMMAND_PLAY_AUDIO    = (short) 0x403;
		/**
		 * 语音监听通道播放。
		 */
		public static final short   PLAY_AUDIO_DATA       = (short) 0x404;
		
		/**
		 * Passed as commandType to getSoundAudioPacket or getMicroAudioPacket.
		 */
		public static final byte    CMD_AUDIO_CLOSE	       = (byte)0x00;
		public static final byte	CMD_AUDIO_OPEN		       = (byte)0x01;
	}
	public class PTZCommand{
		/**
		 * 控制摄像头PTZ、云台操作的命令。
		 */
		public static final short   COMMAND_PTZ 		  = (short) 0x400;
		
		/**
		 * These CMD_ values fill the payload's 2-byte command field; COMMAND_PTZ is the packet id.
		 */
		public static final short   CMD_STOP 	    	= (short) 0x0000;
		public static final short   CMD_FOCUS_NEAR    = (short) 0x0001;
		public static final short   CMD_IRIS_OPEN		= (short) 0x0002;
		public static final short   CMD_IRIS_CLOSE    = (short) 0x0004;
		public static final short   CMD_CAMERA_SCAN 	= (short) 0x2001;
		public static final short   CMD_CAMERA_SCAN_STOP	= (short) 0x2002;
		public static final short   CMD_PAN_RIGHT 	= (short) 0x4002;
		public static final short   CMD_PAN_LEFT   	= (short) 0x4004;
		public static final short   CMD_TILT_UP   	= (short) 0x4008;
		public static final short   CMD_TILT_DOWN   = (short) 0x4010;
		public static final short   CMD_ZOOM_TELE   = (short) 0x4020;
		public static final short   CMD_ZOOM_WIDE   = (short) 0x4040;
		public static final short   CMD_FOCUS_FAR   = (short) 0x4080;
		/**
		 * Diagonal moves are ORs of pan and tilt bits: 0x4002 | 0x4008 = 0x400A, 0x4002 | 0x4010 =
		 * 0x4012, 0x4004 | 0x4008 = 0x400C, 0x4004 | 0x4010 = 0x4014.
		 */
		public static final short   CMD_PT_RIGHTUP   	= (short) 0x400A;
		public static final short   CMD_PT_RIGHTDOWN 	= (short) 0x4012;
		public static final short   CMD_PT_LEFTUP   	= (short) 0x400C;
		public static final short   CMD_PT_LEFTDOWN   = (short) 0x4014;
	}
	
	private static interface ControlPayload {
		/**
		 * Converts payload to byte array
		 * 
		 * @return byte array
		 */
		public byte[] toBytes();

		/**
		 * Gets payload length
		 * <p>
		 * IMPORTANT! - Payload length is not total length of the command.
		 * 
		 * @return length in bytes
		 */
		public int getByteLength();
	}
	
	private static class PTZPayload implements ControlPayload {
		
		/**
		 * The initial arrays are replaced in the constructor, so their sizes are not enforced.
		 */
		private byte mCommandType[] = new byte[2];
		private byte mAuthStr[] = new byte[LENGTH_AUTHSTR];
		PTZPayload(short command, String authStr) {
			mCommandType = ByteConversion.shortToByteArray(command);
			// Uses the platform default charset. toBytes writes this array into a 50-byte slot: a
			// shorter string leaves the rest zero (10 bytes leaves bytes 12 to 51 zero), a longer
			// one throws BufferOverflowException.
			mAuthStr     = authStr.getBytes();
		}

		@Override
		public byte[] toBytes() {
			// ByteBuffer.allocate zero-fills, which pads any unused part of the auth field.
			ByteBuffer buffer = ByteBuffer.allocate(getByteLength());
			buffer.put(mCommandType);
			buffer.put(mAuthStr);
			
			// array() returns the whole backing array, which is exactly getByteLength long.
			return buffer.array();
		}

		@Override
		public int getByteLength() {
			return 2 + LENGTH_AUTHSTR; // short + 50 char		
		}

	}
	
	private static class AudioPayload implements ControlPayload {
		
		private byte   mCommandType;
		private byte   mAuthStr[] = new byte[LENGTH_AUTHSTR];
		
		AudioPayload(byte commandType, String authStr) {
			mCommandType = commandType;
			// Same 50-byte slot rule as the PTZ payload: short strings are zero-padded, long ones
			// overflow in toBytes.
			mAuthStr     = authStr.getBytes();
		}

		@Override
		public byte[] toBytes() {
			ByteBuffer buffer = ByteBuffer.allocate(getByteLength());
			buffer.put(mCommandType);
			buffer.put(mAuthStr);
			return buffer.array();
		}

		@Override
		public int getByteLength() {
			// 1 + 50 = 51 bytes.
			return 1 + LENGTH_AUTHSTR; // byte + 50 char		
		}

	}
	
	private static class RecordAudioPayload implements ControlPayload {
		
		private byte   mLen[] = new byte[4];
		private byte   mAudioData[] = new byte[GSM_LEN];
		
		RecordAudioPayload(int off, byte buff[]) {
			// The off argument becomes the 4-byte field written before the audio data.
			mLen = ByteConversion.intToByteArray(off);
			// Kept by reference; toBytes zero-pads a buffer shorter than 99 bytes and throws
			// BufferOverflowException for a longer one.
			mAudioData     = buff;
		}

		@Override
		public byte[] toBytes() {
			ByteBuffer buffer = ByteBuffer.allocate(getByteLength());
			buffer.put(mLen);
			buffer.put(mAudioData);
			return buffer.array();
		}

		@Override
		public int getByteLength() {
			// 4 + 99 = 103 bytes.
			return 4 + GSM_LEN; // int + 99 bytes of audio data
		}

	}

	
	public static class ControlPacket {
		
		private byte[] 			mCommandID;
		/**
		 * Every packet uses these defaults; nothing here changes them.
		 */
		private byte   			mGroupCode = DEFAULT_GROUPCODE;
		private byte   			mVersion = DEFAULT_VERSION;
		
		private ControlPayload	mPayload;

		/**
		 * Constructs control packet
		 * 
		 * @param id
		 *            Command id
		 * @param payload
		 *            Packet payload
		 */
		private ControlPacket(short id, ControlPayload payload) {
			// Stored as the 2 bytes written after group code and version.
			mCommandID = ByteConversion.shortToByteArray(id);
			mPayload = payload;
		}

		/**
		 * Converts message to byte array
		 * 
		 * @return byte array
		 */
		public byte[] toBytes() {
			// Totals: PTZ 4 + 52 = 56 bytes, audio switch or play 4 + 51 = 55, audio data 4 + 103
			// = 107.
			ByteBuffer buffer = ByteBuffer.allocate(getByteLength());
			buffer.put(mGroupCode);
			buffer.put(mVersion);
			buffer.put(mCommandID);
			// Each call builds a fresh payload array and copies it in.
			buffer.put(mPayload.toBytes());
			return buffer.array();		}


		/**
		 * Returns message byte length
		 * 
		 * @return message byte length
		 */
		public int getByteLength() {
			return 1 + 1 +2 + mPayload.getByteLength(); 
		}

		/**
		 * command is one of the PTZCommand CMD_ values. The packet always carries COMMAND_PTZ
		 * as its id.
		 */
		public static ControlPacket getPTZPacket(short command, String authStr) {
			PTZPayload ptzPayload = new PTZPayload(command, authStr);
			return new ControlPacket(PTZCommand.COMMAND_PTZ, ptzPayload);	
		}
		
		public static ControlPacket getSoundAudioPacket(byte commandType, String authStr) {
			AudioPayload audioPayload = new AudioPayload(commandType, authStr);
			// getSoundAudioPacket and getMicroAudioPacket build the same payload and differ only
			// in packet id: COMMAND_SWITCH_AUDIO here, COMMAND_PLAY_AUDIO below.
			return new ControlPacket(AudioCommand.COMMAND_SWITCH_AUDIO, audioPayload);	
		}
		
		public static ControlPacket getMicroAudioPacket(byte commandType, String authStr) {
			AudioPayload audioPayload = new AudioPayload(commandType, authStr);
			return new ControlPacket(AudioCommand.COMMAND_PLAY_AUDIO, audioPayload);	
		}
	
		public static ControlPacket getRecordAudioPacket(int off, byte buff[]) {
			RecordAudioPayload recordAudioPayload = new RecordAudioPayload(off, buff);
			// Sent under the PLAY_AUDIO_DATA id.
			return new ControlPacket(AudioCommand.PLAY_AUDIO_DATA, recordAudioPayload);	
		}
	}
	
	

}
