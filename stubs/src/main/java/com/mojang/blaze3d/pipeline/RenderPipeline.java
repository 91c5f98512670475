// Stand-in for Blaze3D's RenderPipeline: only its name, since the console host draws no pixels.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {
}
