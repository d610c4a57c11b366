/*
 * Packs triangle positions and texture coordinates into direct float buffers and draws them as
 * GL_TRIANGLES through a ShaderProgram. ShaderProgram compiles and links a vertex and fragment
 * shader pair and looks up its uniforms and attributes by fixed names. apply loads the MVP matrix,
 * texture matrix and alpha, and points the two attributes at the buffers. The uniforms go to
 * whichever program is current, so use() must be called on the program before drawing.
 * OesShaderProgram supplies a shader pair that samples an external OES texture, such as the one
 * ExternalTexture creates.
 */
package d.c.a.a.a.gl;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import static android.opengl.GLES20.*;

/**
 * Draws textured triangles with a shader program.
 */
public class QuadRenderer {
    
    /**
     * Three floats per position and two per texture coordinate; these match the 12- and 8-byte
     * strides in ShaderProgram at 4 bytes per float.
     */
    private static final int COORDS_PER_VERTEX = 3;
    private static final int VERTICE_PER_TRIANGLE = 3;
    private static final int NUM_TEXTURE_COMPONENTS = 2;
    public FloatBuffer vertexBuffer;
    public int vertexCount;
    public ShaderProgram program;
    public FloatBuffer textureBuffer;

    /**
     * @param program       - The shader program used for drawing.
     * @param vertices      - The vertex positions of a set of triangles, three coordinates per vertex and three vertices
     *                      per triangle, so the length must be a multiple of 9.
     * @param textureCoords - An array of texture values, two per vertex, so the length must be a multiple of 6.
     */
    public QuadRenderer(ShaderProgram program, float[] vertices, float[] textureCoords) {

        this.program = program;

        // Example: 18 floats (two triangles) pass, since 18 % 9 = 0; 12 floats fail, since 12 % 9
        // = 3.
        if ((vertices.length % (VERTICE_PER_TRIANGLE * COORDS_PER_VERTEX)) != 0) {
            throw new IllegalArgumentException(
                    "must be multiple of VERTICE_PER_TRIANGLE * COORDS_PER_VERTEX coordinates");
        }
        // Two vertices per triangle times three gives 6; for two triangles, 12 texture floats
        // pass.
        if ((textureCoords.length % (VERTICE_PER_TRIANGLE * NUM_TEXTURE_COMPONENTS)) != 0) {
            throw new IllegalArgumentException(
                    "must be multiple of VERTICE_PER_TRIANGLE * NUM_TEXTURE_COMPONENTS texture coordinates");
        }

        // GL reads vertex data from native memory, so the buffer is direct and in the platform's
        // byte order; 18 floats take 72 bytes.
        ByteBuffer vertexBytes = ByteBuffer.allocateDirect(vertices.length * Float.BYTES);
        vertexBytes.order(ByteOrder.nativeOrder());
        vertexBuffer = vertexBytes.asFloatBuffer();
        vertexBuffer.put(vertices);
        // put leaves the position at the end, and glVertexAttribPointer reads from the current
        // position, so it is rewound to 0.
        vertexBuffer.position(0);

        ByteBuffer textureBytes = ByteBuffer.allocateDirect(textureCoords.length * Float.BYTES);
        textureBytes.order(ByteOrder.nativeOrder());
        textureBuffer = textureBytes.asFloatBuffer();
        textureBuffer.put(textureCoords);
        textureBuffer.position(0);

        // Counts vertices, not triangles: 18 floats / 3 = 6 vertices for glDrawArrays.
        vertexCount = vertices.length / COORDS_PER_VERTEX;
    }

    public static int loadShader(int type, String shaderCode) {
        return compileShader(type, shaderCode);
    }

    public static int compileShader(int type, String shaderCode) {
        // Throws only when GL returns handle 0; the returned handle is attached and then deleted
        // by ShaderProgram.
        int shaderHandle = GLES20.glCreateShader(type);
        if (shaderHandle != 0) {
            // Pass in the shader source.
            GLES20.glShaderSource(shaderHandle, shaderCode);

            // Compile the shader.
            GLES20.glCompileShader(shaderHandle);
        } else {
            throw new IllegalStateException("glCreateShader failed");
        }
        return shaderHandle;
    }

    public void draw(float[] mvpMatrix) {
        // Uses the identity texture matrix and full opacity (alpha 1).
        drawWithMatrices(mvpMatrix, ShaderProgram.IDENTITY_MATRIX, 1);
    }

    public void drawWithMatrices(float[] mvpMatrix, float[] textureMatrix, float alpha) {
        program.apply(mvpMatrix, textureMatrix, alpha, vertexBuffer, textureBuffer);
        // Draws every vertex from index 0 as independent triangles, three vertices each.
        GLES20.glDrawArrays(GL_TRIANGLES, 0, vertexCount);
    }

    public static class ShaderProgram {
        /**
         * One shared array, set to identity by the static block below; draw passes this same array
         * as its texture matrix.
         */
        public final static float[] IDENTITY_MATRIX = new float[16];

        private static final String MVP_MATRIX_UNIFORM = "uMvpMatrix";
        private static final String TEXTURE_MATRIX_UNIFORM = "uTexMatrix";
        private static final String ALPHA_UNIFORM = "uAlpha";
        private static final String POSITION_ATTRIBUTE = "aPosition";
        private static final String TEXTURE_COORDS_ATTRIBUTE = "aTextureCoordinate";
        /**
         * Strides for tightly packed data: 3 floats × 4 bytes = 12 per position, 2 × 4 = 8 per
         * texture coordinate.
         */
        private static final int BYTES_PER_VERTEX = 12;
        private static final int BYTES_PER_TEXTURE_COORDS = 8;

        static {
            Matrix.setIdentityM(IDENTITY_MATRIX, 0);
        }

        public int mvpMatrixLocation;

        public int texMatrixLocation;

        public int alphaLocation;

        public int positionLocation;

        public int texCoordLocation;

        public int programId;

        public ShaderProgram(final String vertexShader, final String fragmentShader) {
            final int vertexShaderId = loadShader(GL_VERTEX_SHADER, vertexShader);
            final int fragmentShaderId = loadShader(GL_FRAGMENT_SHADER, fragmentShader);
            // Both shaders are compiled before the program is created, so the two handles exist by
            // the time they are attached.
            programId = glCreateProgram();

            if (programId == 0) {
                throw new IllegalStateException("glCreateProgram failed");
            }

            glAttachShader(programId, vertexShaderId);
            glAttachShader(programId, fragmentShaderId);
            glLinkProgram(programId);

            // Locations are looked up after linking, because GL assigns them at link time; a name
            // missing from the linked program yields -1.
            mvpMatrixLocation = glGetUniformLocation(programId, MVP_MATRIX_UNIFORM);
            texMatrixLocation = glGetUniformLocation(programId, TEXTURE_MATRIX_UNIFORM);
            alphaLocation = glGetUniformLocation(programId, ALPHA_UNIFORM);
            positionLocation = glGetAttribLocation(programId, POSITION_ATTRIBUTE);
            texCoordLocation = glGetAttribLocation(programId, TEXTURE_COORDS_ATTRIBUTE);

            glEnableVertexAttribArray(positionLocation);
            // Both shaders are still attached, so GL keeps them until the program itself is
            // deleted.
            glDeleteShader(vertexShaderId);
            glDeleteShader(fragmentShaderId);
        }

        public void apply(float[] mvpMatrix, float[] textureMatrix, float alpha, FloatBuffer positionCoords, FloatBuffer textureCoords) {
            glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0);
            glUniformMatrix4fv(texMatrixLocation, 1, false, textureMatrix, 0);
            glUniform1f(alphaLocation, alpha);
            // Client-side arrays: GL reads the FloatBuffers directly, starting at their current
            // positions.
            glVertexAttribPointer(positionLocation, COORDS_PER_VERTEX, GL_FLOAT, false, BYTES_PER_VERTEX, positionCoords);
            glVertexAttribPointer(texCoordLocation, NUM_TEXTURE_COMPONENTS, GL_FLOAT, false, BYTES_PER_TEXTURE_COORDS, textureCoords);
        }

        public void use() {
            glUseProgram(programId);
            // The constructor enables only the position array; the texture-coordinate array is
            // enabled here.
            glEnableVertexAttribArray(positionLocation);
            glEnableVertexAttribArray(texCoordLocation);
        }

        public void release() {
            glDeleteProgram(programId);
            // programId is set to 0 after deletion, so a later use() installs no program.
            programId = 0;
        }

        public void disableAttributes() {
            // Undoes the enabling done in use().
            glDisableVertexAttribArray(positionLocation);
            glDisableVertexAttribArray(texCoordLocation);
        }
    }

    public static class OesShaderProgram extends ShaderProgram {
        /**
         * Transforms aPosition by uMvpMatrix, and passes on the xy of uTexMatrix times
         * aTextureCoordinate as the texture coordinate.
         */
        private static final String VERTEX_SHADER = "uniform mat4 uMvpMatrix;\nuniform mat4 uTexMatrix;\nattribute vec4 aPosition;\nattribute vec4 aTextureCoordinate;\nvarying vec2 textureCoordinate;\nvoid main() {\n    gl_Position = uMvpMatrix * aPosition;\n    textureCoordinate = (uTexMatrix * aTextureCoordinate).xy;}\n";

        /**
         * Samples a samplerExternalOES, which needs the GL_OES_EGL_image_external extension;
         * uAlpha scales only the alpha channel.
         */
        private static final String FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\nvarying highp vec2 textureCoordinate;\nuniform samplerExternalOES texture;\nuniform lowp float uAlpha;\nvoid main() {\n    gl_FragColor = texture2D(texture, textureCoordinate) * vec4(1.0, 1.0, 1.0, uAlpha);\n}\n";

        public OesShaderProgram() {
            super(VERTEX_SHADER, FRAGMENT_SHADER);
        }
    }

    
}
