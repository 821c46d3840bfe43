/*
 * Sends a file as multipart/form-data POST bodies, one body per uploadNextChunk call.
 * prepareUpload must run first: it records the target, field and file, reads the file size, and
 * creates an AppHttpClient whose listener deletes the file after the final piece when
 * deleteAfterUpload is set. Each body is built by buildNextChunk from a part header, a slice of
 * the file read at sentChunks × 1024 bytes, and the closing boundary. chunkIndex is only read
 * here; while it stays 0, the whole file goes in one request.
 */
package net.jalvovia;

import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.net.OnHttpEventListener;

import network.HttpEvent;

import java.io.UnsupportedEncodingException;

public class MultipartUploader
{
    /**
     * Chunk size in bytes; the read offset in buildNextChunk also steps by 1024 for each sent
     * chunk.
     */
    public static final int CHUNK_SIZE = 1024;
    /**
     * The closing delimiter for BOUNDARY, which ends both the file part and the body.
     */
    public static final String BOUNDARY_END = "\r\n-----------------------------7dc3342271896--\r\n";
    /**
     * The value 0 means the whole file is sent at once; sentChunks + 1 selects lastChunkSize; any
     * other value sends 1024 bytes.
     */
    public int chunkIndex;
    /**
     * Counts chunks read so far; it sets the file offset and rises only after a successful read.
     */
    public int sentChunks;
    public int fileSize;
    public int lastChunkSize;
    public byte[] payload;
    public AppHttpClient httpClient;
    public String targetUrl;
    public String filePath;
    public String fieldName;
    public boolean deleteAfterUpload;
    public static final String BOUNDARY = "---------------------------7dc3342271896";

    /**
     * These static accessors are how the anonymous listener in prepareUpload reads the uploader's
     * state.
     */
    public static int getChunkIndex(MultipartUploader aThis)
    {
        return aThis.chunkIndex;
    }

    public static int getSentChunks(MultipartUploader aThis)
    {
        return aThis.sentChunks;
    }

    public static boolean isDeleteAfterUpload(MultipartUploader aThis)
    {
        return aThis.deleteAfterUpload;
    }

    public static String getFilePath(MultipartUploader aThis)
    {
        return aThis.filePath;
    }

    private void buildNextChunk(){
        int chunkSize;
        byte[] boundaryBytes;
        // payload is cleared first, so any early return leaves it null, and uploadNextChunk takes
        // null as "send nothing".
        this.payload = null;

        String prefix = "--" + BOUNDARY + "\r\n" +
                "Content-Disposition: form-data; name=\"" + this.fieldName + "\"; filename=\"" + FILE.getName(this.filePath) + "\"\r\n" +
                "Content-Type: application/octet-stream\r\n" +
                "\r\n";
        try
        {
            // The header is converted to UTF-8 bytes before sizing, so a non-ASCII file name is
            // counted by bytes, not characters.
            boundaryBytes = prefix.toString().getBytes("UTF-8");
        }
        catch (Exception e)
        {
            LOG.E("Upload", "Encoding error 1");
            return;
        }

        // Example with a 2500-byte file: chunkIndex 0 reads 2500 bytes; chunkIndex 3 with
        // sentChunks 2 reads lastChunkSize bytes; any other index reads 1024.
        if (this.chunkIndex == 0)
        {
            chunkSize = this.fileSize;
        }else if (this.chunkIndex == this.sentChunks + 1)
        {
            chunkSize = this.lastChunkSize;
        } else
        {
            chunkSize = 1024;
        }

        // BOUNDARY_END is pure ASCII, so its character count equals the number of UTF-8 bytes
        // copied in at the end.
        this.payload = new byte[chunkSize + boundaryBytes.length + BOUNDARY_END.length()];
        System.arraycopy(boundaryBytes, 0, this.payload, 0, boundaryBytes.length);

        int offset = boundaryBytes.length;

        // The file bytes go right after the header; with sentChunks 2 the read starts at byte
        // 2048. If the read fails, nothing is sent and sentChunks does not move.
        if (!FILE.readData(this.filePath, this.sentChunks * 1024, chunkSize, this.payload, offset))
        {
            this.payload = null;
            return;
        }

        offset += chunkSize;
        ++this.sentChunks;

        try
        {
            boundaryBytes = BOUNDARY_END.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            this.payload = null;
            LOG.E("Upload", "Encoding error 2");
            return;
        }

        System.arraycopy(boundaryBytes, 0, this.payload, offset, boundaryBytes.length);
    }

    public void prepareUpload(String filePath, String targetUrl, String fieldName, boolean deleteAfterUpload)
    {
        this.targetUrl = targetUrl;
        this.filePath = filePath;
        this.fieldName = fieldName;
        this.deleteAfterUpload = deleteAfterUpload;

        this.fileSize = (int) FILE.getSize(filePath);

        this.httpClient = new AppHttpClient();
        this.httpClient.setListener(new OnHttpEventListener()
        {
            @Override
            public void onHttpEvent(HttpEvent event, int op, Object result)
            {
                // Deletes the file on event 5 only for the final piece: a single whole-file send
                // (chunkIndex 0), or the send for which sentChunks has already been incremented up
                // to chunkIndex.
                if (op == 5
                        && (MultipartUploader.getChunkIndex(MultipartUploader.this) == 0 || MultipartUploader.getChunkIndex(MultipartUploader.this) == MultipartUploader.getSentChunks(MultipartUploader.this))
                        && MultipartUploader.isDeleteAfterUpload(MultipartUploader.this))
                {
                    FILE.delete(MultipartUploader.getFilePath(MultipartUploader.this));
                }
            }
        });
    }

    public void uploadNextChunk()
    {
        // The URL with its parameters is built on every call, before the body.
        String urlWithParams = "" + URL.processAndAppendParams(this.targetUrl);

        buildNextChunk();

        if (this.payload == null)
        {
            return;
        }

        // The Content-Type header is re-added before each post and must use the same boundary as
        // the body.
        this.httpClient.addHeader("Content-Type",
                "multipart/form-data;boundary=" + BOUNDARY);
        this.httpClient.postData(urlWithParams, this.payload);
    }

    public void cancel()
    {
        // Needs prepareUpload to have created httpClient first.
        this.httpClient.cancel();
    }
}
