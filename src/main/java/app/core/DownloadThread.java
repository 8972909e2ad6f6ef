/*
 * Downloads the owning task's URL into a local file on a background thread, retrying until one
 * pass reads the whole body or the task is paused. A resumed pass starts from a kilobyte-aligned
 * offset stored in preferences and asks the server for the rest with a Range header. Progress,
 * speed and state flags are shared with DownloadTask, and each pass writes its interrupted or
 * succeeded state to preferences.
 */
package app.core;

import gameEngine.GameActivity;
import gameEngine.GameMain;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class DownloadThread extends Thread {
	final DownloadTask owner;
	final int taskId;
	DownloadThread(DownloadTask task, int id) {
		owner = task;
		taskId = id;
	}

	/**
	 * 执行下载
	 */
	@Override
	public void run() {
		long lastTime = System.currentTimeMillis();
		boolean isSucceed = false;
		long lastBytes = 0;
		do{
			// Cleared at the start of each pass, so only a failure in this pass marks it
			// interrupted.
			owner.interrupted = false;
			// 尝试下载
			try {
				HttpGet httpGet = new HttpGet(owner.url);
				DefaultHttpClient httpClient = new DefaultHttpClient();
				RandomAccessFile file = new RandomAccessFile(owner.getFilePath(DownloadTask.taskKey), "rw");
				// An empty file cannot be resumed, so the pass starts from zero.
				if (file.length() <= 0)
					owner.resuming = false;
				if (owner.resuming) {
					owner.savedSize = Preferences.getLong("DOWNLOAD_SIZE" + DownloadTask.taskKey, 0);
					long fileKb = file.length();
					owner.savedSize /= 1024;
					fileKb /= 1024;
					// Both sizes are rounded down to whole kilobytes and the smaller is taken: a
					// saved 5000 bytes and a 4200-byte file give 4 KB each, so the offset is 4096.
					owner.resumeOffset = (Math.min(owner.savedSize, fileKb) * 1024);
					DownloadTask.downloadedBytes = (owner.resumeOffset);
					lastBytes = owner.resumeOffset;
					// The offset never exceeds the file length, so skipping moves the write
					// position exactly there.
					file.skipBytes((int) owner.resumeOffset);
					httpGet.setHeader("Range", "bytes=" + owner.resumeOffset + "-");
				}
				HttpResponse response = httpClient.execute(httpGet);
				HttpEntity entity = response.getEntity();
				owner.contentLength = entity.getContentLength();
				if (owner.resuming)
					owner.contentLength += owner.resumeOffset;
				InputStream input = entity.getContent();
				if (input != null) {
					byte[] buffer = new byte[10240];
					while (true) {
						int numbytes=-1;
						if ((numbytes = input.read(buffer))== -1)
							break;
						file.write(buffer, 0, numbytes);
						DownloadTask.downloadedBytes+=numbytes;
						// Speed is refreshed about every 400 ms as bytes per second; 20480 bytes
						// over 500 ms gives 40960.
						if (System.currentTimeMillis() > lastTime + 400) {
							long deltaBytes = DownloadTask.downloadedBytes - lastBytes;
							long deltaTime = System.currentTimeMillis() - lastTime;
							owner.speed = (int) (1000 * deltaBytes / deltaTime);
							lastBytes = DownloadTask.downloadedBytes;
							lastTime = System.currentTimeMillis();
						}
						// A pause exits the read loop; the pass is then recorded as interrupted,
						// not as a success.
						if (owner.interrupted || owner.paused)
							break;
					}
				}
				entity.consumeContent();
				file.close();
			} catch (ClientProtocolException e) {
				owner.interrupted=true;
				e.printStackTrace();		
			} catch (IOException e) {
				owner.interrupted=true;
				e.printStackTrace();
			}
			//失败
			if(owner.interrupted || owner.paused){
				System.out.println("写入中断");
				Preferences.putBoolean("DOWNLOAD_HAS_INTERRUPT" + DownloadTask.taskKey, true);
				Preferences.putLong("DOWNLOAD_SIZE" + DownloadTask.taskKey, DownloadTask.downloadedBytes);
			}else{
				Preferences.putBoolean("DOWNLOAD_HAS_INTERRUPT" + DownloadTask.taskKey, false);
				Preferences.putBoolean("DOWNLOAD_SUCECEED" + DownloadTask.taskKey, true);
				isSucceed = true;
				//下载成功：按任务编号交给任务处理，否则结束Activity
				if(GameMain.clientVersionB==taskId){
					owner.removeFinished(DownloadTask.taskKey);
				}else{
					GameActivity.instance.finish();	
				}
			}
		} while(!isSucceed && !owner.paused);
		// The loop above retries at once after a failed pass unless the task is paused, and this
		// flag drops only after it stops.
		DownloadTask.running = false;
	}
}
